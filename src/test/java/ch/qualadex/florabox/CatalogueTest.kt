/*
 * Robolectric tests for the plant catalogue, the plant detail with its card editor and pictures,
 * and the name setting. Each test starts the app with startApp, jumps to a destination with go and
 * polls with waitUntil, because the lists and the database writes finish after the triggering call
 * returns. Results are read from views, from started intents, from fragments found by tag and from
 * the box DAO. Tests that buy the full version rely on the @After hook to set
 * ownFullVersion(false) again for the next test.
 */
package ch.qualadex.florabox

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.dialog.DownloadPicsDialog
import app.dialog.InAppHintDialog
import app.dialog.NoConnectionDialog
import app.plantdata.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    @After
    fun unpaid() = ownFullVersion(false)

    /**
     * Looks the row up by adapter position, so the row must already be laid out; the !! fails the
     * test if it is not.
     */
    private fun MainActivity.checkBox(row: Int) =
        rows().findViewHolderForAdapterPosition(row)!!.itemView.findViewById<CheckBox>(R.id.chb_plant)

    @Test
    fun catalogueListsPlantsAndSearchNarrowsThem() {
        val activity = startApp()
        activity.go(R.id.nav_pflanzen)
        // Seven plants are loaded asynchronously, so the test waits for the full count before
        // searching.
        waitUntil { activity.rows().adapter!!.itemCount == 7 }
        activity.search("buche")
        // The query "buche" leaves a single row, the beech.
        assertEquals(1, activity.rows().adapter!!.itemCount)
        assertEquals("Fagus sylvatica", activity.rows().getChildAt(0).findViewById<TextView>(R.id.tv_plant_name).text)
    }

    // The free version's catalogue greets with the purchase hint and keeps selection off; bought
    // from that hint, two checked plants go into the box and the download is offered (or, offline,
    // the no-connection dialog).
    @Test
    fun selectedPlantsGoIntoTheBox() {
        val activity = startApp()
        // Removes the box entries of plants 1 and 3, so the later check on loadActivePlantIds only
        // passes if the catalogue puts them back.
        runBlocking { activity.viewModel.repository.boxDao.deleteById(1); activity.viewModel.repository.boxDao.deleteById(3) }
        activity.go(R.id.nav_pflanzen)
        waitUntil { activity.rows().adapter!!.itemCount == 7 }
        // In the free version the row check box is disabled.
        assertFalse(activity.checkBox(0).isEnabled)
        ownFullVersion(true)
        // The purchase hint is shown on entry and is found by the tag from R.string.in_app_dialog.
        // Its negative button is pressed only after the full version is owned.
        val hint = activity.supportFragmentManager.findFragmentByTag(activity.getString(R.string.in_app_dialog)) as InAppHintDialog
        (hint.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.viewModel.hasPendingChanges && activity.checkBox(0).isEnabled)
        activity.checkBox(0).performClick()   // Acer pseudoplatanus, id 3
        activity.checkBox(2).performClick()   // Fagus sylvatica, id 1
        // With wifi on, the add button offers the picture download. With wifi off, the same button
        // shows the no-connection dialog instead.
        activity.wifi(true)
        activity.findViewById<View>(R.id.fab_add_plants).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("fab_add_plants") is DownloadPicsDialog)
        // Both checked plants must end up active in the box.
        waitUntil { runBlocking { activity.viewModel.loadActivePlantIds().containsAll(listOf(1, 3)) } }
        activity.wifi(false)
        activity.findViewById<View>(R.id.fab_add_plants).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("no_connection") is NoConnectionDialog)
    }

    @Test
    fun detailShowsTextsAndSearchesTheWeb() {
        val activity = startApp()
        activity.wifi(true)
        // "selected_position" carries the plant id 1, not a list position.
        activity.go(R.id.pflanzenDetailFragment, bundleOf("selected_position" to 1))
        waitUntil { activity.findViewById<TextView>(R.id.tv_detail_bez)?.text == "Fagus sylvatica" }
        assertEquals("Rotbuche", activity.findViewById<TextView>(R.id.tv_detail_bez2).text)
        assertTrue(activity.findViewById<TextView>(R.id.tv_detail_beschreibung).text.contains("silver-grey bark"))
        // commit writes synchronously, so the my-site search reads the new address on the next
        // click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString(activity.getString(R.string.key_web), "flora.example").commit()
        // Ticks a search choice and presses browse. It returns the data of the next started intent
        // only if that intent is ACTION_VIEW, and null otherwise.
        fun browse(choice: Int): String? {
            activity.findViewById<RadioButton>(choice).isChecked = true
            activity.findViewById<View>(R.id.bt_browse).performClick()
            return shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
        }
        // The space in the name is encoded as %20.
        assertEquals("https://www.google.com/search?q=Fagus%20sylvatica", browse(R.id.bt_google))
        assertEquals("https://de.wikipedia.org?search=Fagus%20sylvatica", browse(R.id.bt_wiki))
        // The site restriction is appended to the query, with ':' and '/' encoded as %3A and %2F.
        assertEquals("https://www.google.com/search?q=Fagus%20sylvatica%20site%3Ahttps%3A%2F%2Fflora.example", browse(R.id.bt_my_site))
        activity.findViewById<View>(R.id.buttonIpni).performClick()
        assertEquals("https://www.ipni.org", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun cardEditorSavesLevelNotesAndBoxState() {
        val activity = startApp()
        val repository = activity.viewModel.repository
        // Replaces plant 2's box entry with a card built from only the plant id and a date, so the
        // editor starts from that card.
        runBlocking { repository.boxDao.deleteById(2); repository.insertBoxEntry(Card(null, 2, "today")) }
        activity.go(R.id.pflanzenDetailFragment, bundleOf("selected_position" to 2))
        // A non-empty tv_card_1 means the card has been loaded into the detail.
        waitUntil { activity.findViewById<TextView>(R.id.tv_card_1)?.text?.isNotEmpty() == true }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.card_notes, 0)
        idle()
        waitUntil { activity.findViewById<EditText>(R.id.et_card_note1) != null }
        activity.findViewById<EditText>(R.id.et_card_note1).setText("Eicheln gestielt")
        activity.findViewById<RadioButton>(R.id.rb_card_level4).isChecked = true
        // Unchecking the in-box toggle is expected to save active as 0.
        activity.findViewById<ToggleButton>(R.id.tb_card_inbox).isChecked = false
        activity.findViewById<View>(R.id.bt_card_save).performClick()
        // The save runs asynchronously, so the test polls until level 4 is stored.
        waitUntil { runBlocking { repository.boxDao.findPlantDetail(2)?.level == 4 } }
        val card = runBlocking { repository.boxDao.findPlantDetail(2)!! }
        // note2 stays null because only the first note was typed.
        assertEquals(listOf<Any?>("Eicheln gestielt", null, 0), listOf(card.note1, card.note2, card.active))
    }

    // The detail's pictures action opens the card's stored pictures; a missing file is left out.
    @Test
    fun detailOpensTheCardsPictures() {
        val activity = startApp()
        runBlocking { activity.viewModel.repository.boxDao.deleteById(1); activity.viewModel.repository.insertBoxEntry(Card(null, 1, "today")) }
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // Copies four stub pictures as 101 to 104 and deletes 105. This ensures a listed picture
        // has no file.
        for (n in 101..104) File("stubs/pictures.example/79692191/1067/$n.jpg").copyTo(File(dir, "$n.jpg"), true)
        File(dir, "105.jpg").delete()
        activity.go(R.id.pflanzenDetailFragment, bundleOf("selected_position" to 1))
        waitUntil { activity.findViewById<TextView>(R.id.tv_card_1)?.text?.isNotEmpty() == true }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.card_pics, 0)
        waitUntil { activity.findNavController(R.id.nav_host_fragment_content_main).currentDestination?.id == R.id.showPlantsFragment }
        // Only the four pictures with files are listed, and each of them is decoded into the
        // cache.
        assertEquals(listOf("101", "102", "103", "104"), activity.viewModel.plantPictures!!.mapNotNull { it.fileName }.sorted())
        assertEquals(4, activity.viewModel.bitmapCache.size)
    }

    // Pictures listed but none decoded: the note and the web picture still answer the menu.
    @Test
    fun picturesWithoutBitmapsKeepTheirMenu() {
        val activity = startApp()
        activity.wifi(true)
        // Loads plant 1's pictures on the IO dispatcher and empties the bitmap cache, so the
        // pictures screen opens with nothing decoded.
        activity.viewModel.plantPictures = runBlocking(Dispatchers.IO) { activity.viewModel.repository.floraDao.getPictures(1) }!!.toMutableList()
        activity.viewModel.bitmapCache = mutableMapOf()
        activity.go(R.id.showPlantsFragment)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.session_info_pics, 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_sticky_note).visibility)
        menu.performIdentifierAction(R.id.session_browser, 0)
        // The browser action opens the web address of the first listed picture.
        assertEquals("https://pictures.example/79692191/4480/101.jpg", shadowOf(activity).nextStartedActivity.dataString)
    }

    // The catalogue, special list and database screens observe the view model only while their view lives.
    @Test
    fun leftScreensStopObserving() {
        val activity = startApp()
        // The catalogue is visited twice, so a second registration would also be caught. Ending on
        // home leaves all these screens.
        for (screen in listOf(R.id.nav_pflanzen, R.id.special_list_fragment, R.id.dbFragment, R.id.nav_pflanzen)) activity.go(screen)
        activity.go(R.id.nav_home)
        assertFalse(activity.viewModel.titleLiveData.hasObservers() || activity.viewModel.searchQueryLiveData.hasObservers())
    }

    @Test
    fun nameSettingChangesTheTitle() {
        val activity = startApp()
        activity.go(R.id.settingsFragment)
        // The preference screen sits inside the nav host's child fragment manager, not directly in
        // the activity's manager.
        val settings = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .primaryNavigationFragment as PreferenceFragmentCompat
        // Choosing the English name setting is expected to switch the detail title to the plant's
        // English name.
        settings.findPreference<ListPreference>(activity.getString(R.string.shared_key_name))!!.value =
            activity.getString(R.string.name_en)
        activity.go(R.id.pflanzenDetailFragment, bundleOf("selected_position" to 1))
        waitUntil { activity.supportActionBar?.title == "European beech" }
    }
}
