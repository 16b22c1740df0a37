package ch.qualadex.florabox

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import ch.qualadex.florabox.room.BoxRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Test helper: starts MainActivity, opens a drawer screen, empties the box, waits for background work, sets the network. */
object Screens {
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun open(activity: MainActivity, destination: Int): Fragment {
        activity.findNavController(R.id.nav_host_fragment_content_main).navigate(destination)
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.fragments.first()
    }

    // The box database is one instance for the whole run, so each test empties it first.
    fun emptyBox(activity: MainActivity) = runBlocking {
        withContext(Dispatchers.IO) { BoxRoomDatabase.getDatabase(activity, this).clearAllTables() }
    }

    fun waitFor(condition: () -> Boolean) {
        repeat(300) { if (condition()) return; Thread.sleep(50); idle() }
        assertTrue(condition())
    }

    fun online(context: Context, on: Boolean) {
        val manager = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        manager.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork,
            if (on) capabilities else null)
    }
}
