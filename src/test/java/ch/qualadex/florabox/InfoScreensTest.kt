/*
 * Robolectric tests for the help, about and versions screens and for the app's dialogs. Each
 * screen is opened with open and driven through its buttons. Results are read from tabs, started
 * intents, toasts, fragments found by tag and the view model. press shows a dialog fragment under
 * a tag and clicks one of its buttons, idling before the click so the dialog exists and after it
 * so the result has arrived.
 */
package ch.qualadex.florabox

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.help.HelpPagerAdapter
import app.dialog.AddToBoxDialog
import app.dialog.DownloadPicsDialog
import app.dialog.InAppHintDialog
import app.listeners.PlantListAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly started app.
     */
    private val activity = startApp()

    @Test
    fun helpShowsFourTabs() {
        val tabs = open(activity, R.id.helpFragment).requireView().findViewById<TabLayout>(R.id.tab_layout_help)
        assertEquals(listOf(R.string.help_heading1, R.string.help_heading2, R.string.help_heading3, R.string.help_heading4)
            .map(activity::getString), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // A page without a first image clears the one a recycled page showed there
        val pages = activity.findViewById<ViewPager2>(R.id.viewPagerHelp).adapter as HelpPagerAdapter
        val page = pages.onCreateViewHolder(FrameLayout(activity), 0) as HelpPagerAdapter.HelpPageViewHolder
        // The first bind shows page 0's first image on this holder. Binding page 1 to the same
        // holder then checks that the image is cleared.
        pages.onBindViewHolder(page, 0)
        pages.onBindViewHolder(page, 1)
        assertNull(page.image1View.drawable)
    }

    @Test
    fun aboutWebButtonOpensWebsiteOrSaysOffline() {
        val web = open(activity, R.id.aboutFragment).requireView().findViewById<View>(R.id.bt_about_web)
        // With wifi on, the web button starts a view intent. With wifi off, the same button shows
        // the "no_browse" fragment instead.
        activity.wifi(true)
        web.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://florabox.ch"), intent.data)
        activity.wifi(false)
        web.performClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("no_browse"))
    }

    @Test
    fun licenceButtonShowsItsLink() {
        open(activity, R.id.aboutFragment).requireView().findViewById<View>(R.id.bt_about_lizenz_gson).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Gson*", shadowOf(dialog).title)
        // The licence dialog's body is a TextView holding the library's link string.
        assertEquals(activity.getString(R.string.about_link_gson), (shadowOf(dialog).view as TextView).text)
    }

    @Test
    fun versionsShowThePlantsOfTheTickedVersions() {
        val view = open(activity, R.id.versionenFragment).requireView()
        view.findViewById<View>(R.id.bt_versionen).performClick()
        // Pressing before any version is ticked only shows the not-ready toast.
        assertEquals(activity.getString(R.string.not_yet_ready), ShadowToast.getTextOfLatestToast())
        val rows = view.findViewById<ViewGroup>(R.id.ll_versionen)
        // Row 1 is clicked twice and so ends unticked, leaving rows 0 and 2, whose plants are 1,
        // 2, 3, 6 and 7.
        for (row in listOf(0, 2, 1, 1)) rows.getChildAt(row).findViewById<View>(R.id.checkBoxMyList).performClick()
        view.findViewById<View>(R.id.bt_versionen).performClick(); idle()
        val adapter = activity.rows().adapter as PlantListAdapter
        waitUntil { adapter.itemCount == 5 }
        assertEquals(setOf(1, 2, 3, 6, 7), adapter.filteredItems.map { it.recordId }.toSet())
    }

    private fun press(dialog: DialogFragment, tag: String, button: Int) {
        dialog.show(activity.supportFragmentManager, tag)
        idle()
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun dialogButtonsReachTheActivity() {
        // Empties the box and marks plant 3 as pending, so the add dialog has exactly one plant to
        // add.
        emptyBox(activity)
        activity.viewModel.pendingIds = arrayListOf(3)
        press(AddToBoxDialog(), "info", DialogInterface.BUTTON_POSITIVE)
        waitUntil { runBlocking { activity.viewModel.loadActivePlantIds() }.contains(3) }
        activity.wifi(false)
        // With wifi off, confirming the download leads to the no-connection dialog.
        press(DownloadPicsDialog(), "fab_add_plants", DialogInterface.BUTTON_POSITIVE)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("no_connection"))
        press(InAppHintDialog(), "fab", DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the purchase hint writes the canceled message into the title.
        assertEquals(activity.getString(R.string.in_app_purchase_canceled), activity.viewModel.titleLiveData.value)
    }
}
