/*
 * Helpers shared by the Robolectric screen tests: top-level functions drive an activity from
 * startApp, and the Screens class drives one built over chosen cards. Robolectric's main looper
 * runs posted work only when idled, so each step that posts ends with idle(). The box database is
 * reached on Dispatchers.IO.
 */
package ch.qualadex.florabox

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.card.BoxDao
import app.plantdata.Card
import ch.qualadex.florabox.room.BoxRoomDatabase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// Steps shared by the screen tests: start, navigate, wait, search, network, purchase, an empty box.
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitUntil(condition: () -> Boolean) {
    // Up to 300 rounds of a 50 ms sleep and idle(), about 15 s in all. The sleep lets background
    // work go on, while idle() runs what that work posted to the main thread.
    repeat(300) { if (condition()) return; Thread.sleep(50); idle() }
    // A last check after the final idle(), so a condition met in the last round still passes.
    assertTrue(condition())
}

/**
 * The extra idle() runs what the start posted to the main looper before a test looks.
 */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun MainActivity.go(destination: Int, args: Bundle? = null) {
    findNavController(R.id.nav_host_fragment_content_main).navigate(destination, args); idle()
}

// Opens a destination and returns its fragment.
fun open(activity: MainActivity, destination: Int): Fragment {
    activity.go(destination)
    // The nav host's child fragment manager holds the shown destination; first() throws if it
    // holds none.
    return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        .childFragmentManager.fragments.first()
}

// The box database is one instance for the whole run, so a test that counts cards empties it first.
fun emptyBox(activity: MainActivity) = runBlocking {
    // Room refuses clearAllTables on the main thread, hence Dispatchers.IO; runBlocking holds the
    // test until the tables are empty.
    withContext(Dispatchers.IO) { BoxRoomDatabase.getDatabase(activity, this).clearAllTables() }
}

fun MainActivity.rows(): RecyclerView = findViewById(R.id.recyclerview)

fun MainActivity.search(text: String) {
    (findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView).setQuery(text, false)
    idle()
}

// Wi-Fi, or a network without Wi-Fi or cellular transport.
fun MainActivity.wifi(on: Boolean) {
    val manager = getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

// The billing stand-in owns the product from now on; the caller then runs the app's purchase flow.
fun ownFullVersion(owned: Boolean) =
    BillingClient.setTestPurchases(if (owned) listOf(Purchase("""{"productId":"florabox.purchase"}""", "s")) else emptyList())

/** MainActivity over a box holding the given cards, with its navigation, views, box database and lists.json. */
class Screens(vararg cards: Card) {
    // Runs before activity is built, because Kotlin initialises in declaration order, so the
    // activity starts over exactly these cards.
    init { box(clear = true) { cards.forEach { savePlantDetail(it) } } }
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
    val lists = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lists.json")

    fun go(id: Int): Fragment { nav.navigate(id); idle(); return fragment() }
    // Relies on the nav host being the activity's primary navigation fragment and the shown
    // destination being its child's; either !! fails otherwise.
    fun fragment(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    fun menu(id: Int) { shadowOf(activity).clickMenuItem(id); idle() }
    fun click(id: Int) { fragment().requireView().findViewById<View>(id).performClick(); idle() }
    fun text(id: Int) = fragment().requireView().findViewById<TextView>(id).text.toString()
    // A row as the next frame lays it out; tick clicks its checkbox
    fun row(list: Int, position: Int): View {
        // Advancing the clock 50 ms lets the list lay out its rows; a row not yet bound gives null
        // and the !! fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return fragment().requireView().findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }
    fun tick(list: Int, position: Int, box: Int = R.id.checkBoxMyList) = row(list, position).findViewById<View>(box).performClick()

    fun until(condition: () -> Boolean) = waitUntil(condition)

    companion object {
        // Uses the IO thread as emptyBox does, with the application context and GlobalScope. clear
        // empties every table before block runs, and block's result is returned.
        fun <T> box(clear: Boolean = false, block: suspend BoxDao.() -> T): T = runBlocking(Dispatchers.IO) {
            val db = BoxRoomDatabase.getDatabase(RuntimeEnvironment.getApplication(), GlobalScope)
            if (clear) db.clearAllTables()
            db.boxDao().block()
        }
    }
}
