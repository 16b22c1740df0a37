/*
 * Robolectric checks of MainActivity's start: its action bar and drawer right after setup, and the
 * way from the dialog shown at start to the help screen and on through the drawer to home. Each
 * click is followed by idle(), so the navigation it posts has run before the destination is read.
 */
package ch.qualadex.florabox

import android.content.DialogInterface
import androidx.navigation.findNavController
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithToolbarAndDrawerDestinations() {
        // This is built without the idle() of startApp, so only what the start does synchronously
        // is checked.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.supportActionBar)
        assertEquals(12, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun drawerStartReachesHomeFromTheHelpOfTheWelcomeDialog() {
        val activity = startApp()
        val nav = activity.findNavController(R.id.nav_host_fragment_content_main)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        assertEquals(R.id.helpFragment, nav.currentDestination!!.id)
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_home, 0); idle()
        assertEquals(R.id.nav_home, nav.currentDestination!!.id)
        // No entry is left below home, so the help screen reached first is no longer on the back
        // stack.
        assertNull(nav.previousBackStackEntry)
    }
}
