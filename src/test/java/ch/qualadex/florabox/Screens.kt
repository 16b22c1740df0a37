package ch.qualadex.florabox

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.plantdata.Card
import app.card.PlantQueries
import ch.qualadex.florabox.room.BoxRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Test helper: MainActivity with an empty box, navigation, waits, the box database and lists.json. */
class Screens(vararg cards: Card) {
    init { box(clear = true) { cards.forEach { savePlantDetail(it) } } }
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
    val lists = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lists.json")

    fun go(id: Int): Fragment { nav.navigate(id); idle(); return fragment() }
    fun fragment(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    fun menu(id: Int) { shadowOf(activity).clickMenuItem(id); idle() }
    fun click(id: Int) { fragment().requireView().findViewById<View>(id).performClick(); idle() }
    fun text(id: Int) = fragment().requireView().findViewById<TextView>(id).text.toString()
    // A row as the next frame lays it out; tick clicks its checkbox
    fun row(list: Int, position: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return fragment().requireView().findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
    }
    fun tick(list: Int, position: Int, box: Int = R.id.checkBoxMyList) = row(list, position).findViewById<View>(box).performClick()

    fun until(condition: () -> Boolean) {
        repeat(100) { idle(); if (condition()) return; Thread.sleep(50) }
        assertTrue(condition())
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        fun <T> box(clear: Boolean = false, block: suspend PlantQueries.() -> T): T = runBlocking(Dispatchers.IO) {
            val db = BoxRoomDatabase.getDatabase(RuntimeEnvironment.getApplication(), GlobalScope)
            if (clear) db.clearAllTables()
            db.boxDao().block()
        }
    }
}
