/*
 * Robolectric tests for the user's own lists. The lists live as JSON in the file s.lists, read by
 * saved and written by save, so each test seeds and checks them without going through the screens.
 * The tests create lists from ticked catalogue plants, filter, delete, merge and edit lists, move
 * a list's plants into and out of the box, and choose lists for home to count in list mode. Box
 * contents are read through Screens.box.
 */
package ch.qualadex.florabox

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import app.plantdata.Card
import ch.qualadex.florabox.Screens.Companion.box
import ch.qualadex.florabox.myjson.MeineListe
import ch.qualadex.florabox.ui.home.HomeFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val s = Screens()
    /**
     * An absent file reads as no lists, so a test that saves nothing starts empty.
     */
    private fun saved(): List<MeineListe> =
        if (s.lists.exists()) Gson().fromJson(s.lists.readText(), object : TypeToken<List<MeineListe>>() {}.type) else listOf()
    private fun save(vararg lists: MeineListe) = s.lists.writeText(Gson().toJson(lists))
    /**
     * The title fills the first two fields, and the plants come from the vararg in the order
     * given.
     */
    private fun liste(title: String, cat: String, vararg plants: Int) = MeineListe(title, title, "n", cat, "d", null, plants.toList())
    private fun type(id: Int, text: String) = s.fragment().requireView().findViewById<EditText>(id).setText(text)
    private fun title(position: Int) = s.row(R.id.recyclerview_mylist, position).findViewById<TextView>(R.id.textView_mylistname).text

    @Test
    fun newListFromTwoPlantsIsSavedWithItsPlantsInTheBox() {
        s.go(R.id.nav_pflanzen)
        s.tick(R.id.recyclerview, 0, R.id.chb_plant); s.tick(R.id.recyclerview, 1, R.id.chb_plant)
        s.menu(R.id.new_list)
        assertEquals("2", s.text(R.id.tv_new_list_numbers))
        // Confirming without a title shows the error_input dialog instead of saving.
        s.click(R.id.button_new_lists_ok)
        assertNotNull(s.activity.supportFragmentManager.findFragmentByTag("error_input"))
        type(R.id.et_new_list_title, "Hecke")
        // This category choice is expected to save as "Nutzung". The check box below is expected
        // to put the list's plants into the box.
        s.click(R.id.radioButton3_new_list)
        s.click(R.id.checkBox1_new_lists)
        s.click(R.id.button_new_lists_ok)
        s.until { saved().isNotEmpty() && s.nav.currentDestination!!.id == R.id.nav_pflanzen }
        val list = saved().single()
        assertEquals(listOf("Hecke", "Nutzung"), listOf(list.title, list.categorie))
        assertEquals(2, list.plants.size)
        s.until { box { listAllIds() }.sorted() == list.plants.sorted() }
    }

    @Test
    fun listsScreenShowsFiltersAndDeletes() {
        save(liste("A", "Bildung", 1), liste("B", "Nutzung", 2))
        s.go(R.id.meineListenFragment)
        assertEquals("A", title(0))
        // Filtering to Nutzung leaves B at position 0, so the tick and the delete below act on B
        // only.
        s.menu(R.id.sub_mylists_nutzung)
        assertEquals("B", title(0))
        s.tick(R.id.recyclerview_mylist, 0)
        s.menu(R.id.delete_mylists)
        assertEquals(listOf("A"), saved().map { it.title })
    }

    @Test
    fun mergingTwoListsSavesTheirUnionAndBackLeavesTheForm() {
        save(liste("A", "Bildung", 1, 2), liste("B", "Nutzung", 2, 3), liste("C", "Nutzung", 7))
        s.go(R.id.meineListenFragment)
        // Ticks A and B. Their plants 1, 2 and 2, 3 merge into three distinct plants, and C stays
        // out.
        s.tick(R.id.recyclerview_mylist, 0); s.tick(R.id.recyclerview_mylist, 1)
        s.menu(R.id.mycards_mylists)
        assertEquals("3", s.text(R.id.tv_new_list_numbers))
        type(R.id.et_new_list_title, "AB")
        s.click(R.id.button_new_lists_ok)
        assertEquals(R.id.meineListenFragment, s.nav.currentDestination!!.id)
        // The shared plant 2 appears once in the merged list.
        assertEquals(listOf(1, 2, 3), saved().single { it.title == "AB" }.plants)
        s.activity.onBackPressedDispatcher.onBackPressed(); idle()
        // The save already left the form, so back goes on to home.
        assertEquals(R.id.nav_home, s.nav.currentDestination!!.id)
    }

    @Test
    fun deletedListNoLongerCountsAsTicked() {
        save(liste("A", "Bildung", 1), liste("B", "Nutzung", 2))
        s.go(R.id.meineListenFragment)
        s.tick(R.id.recyclerview_mylist, 0)
        s.menu(R.id.delete_mylists)
        s.menu(R.id.mycards_mylists)
        // The deleted list was the only ticked one, so the merge menu shows its message instead of
        // opening the form.
        assertEquals(s.activity.getString(R.string.my_lists_merge_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(listOf("B"), saved().map { it.title })
    }

    @Test
    fun detailShowsEditsAndPutsPlantsIntoAndOutOfTheBox() {
        save(liste("A", "Bildung", 1, 2))
        s.go(R.id.meineListenFragment)
        s.row(R.id.recyclerview_mylist, 0).performClick(); idle()
        assertEquals(listOf("A", "2"), listOf(s.text(R.id.tv_my_name), s.text(R.id.tv_my_anzahl)))
        s.click(R.id.fab_my_add)
        s.until { box { listAllIds() }.sorted() == listOf(1, 2) }
        s.click(R.id.fab_my_minus)
        s.until { box { listAllIds() }.isEmpty() }
        s.click(R.id.bt_my_species)
        // The species button passes the list's plant ids under the "selected_position" key.
        assertEquals(arrayListOf(1, 2), s.fragment().requireArguments().getIntegerArrayList("selected_position"))
        s.nav.popBackStack(); idle()
        s.menu(R.id.edit)
        type(R.id.et_new_list_title, "A2"); type(R.id.editText_new_list_notes, "neu")
        // This category choice is expected to save as "Vorkommen".
        s.click(R.id.radioButton4_new_list)
        s.click(R.id.button_new_lists_ok)
        s.until { saved().single().title == "A2" }
        val list = saved().single()
        assertEquals(listOf("neu", "Vorkommen"), listOf(list.note, list.categorie))
        assertNotNull(list.modifydate)
    }

    @Test
    fun listsChosenToLearnAreCountedByHomeInListMode() {
        // All three plants are put into the box at level 2.
        box { listOf(1, 2, 3).forEach { savePlantDetail(Card(null, it, "d", 2, 1)) } }
        save(liste("A", "Bildung", 1, 2), liste("B", "Nutzung", 3))
        val prefs = s.activity.getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)
        // Writing false under the box key switches home into list mode.
        prefs.edit().putBoolean(s.activity.getString(R.string.box), false).commit()
        s.go(R.id.meineListenLernen)
        s.tick(R.id.recyclerview_mylist, 0)
        s.click(R.id.fab_add_lists)
        // Only the ticked list's title is stored as a list to learn.
        assertEquals(setOf("A"), prefs.getStringSet("MyListsToLearn", null))
        val home = s.fragment() as HomeFragment
        // Home counts only list A's two plants, both of them at level 2.
        s.until { home.textViewTotal.text == "2" }
        assertEquals("2", home.textViewB2.text)
    }
}
