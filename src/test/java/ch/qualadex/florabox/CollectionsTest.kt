/*
 * Robolectric tests for the collections screen, its detail and the plants of a collection. The
 * list is read from the bound rows of recyclerview_list, so only laid-out children count.
 * openCollection starts the app, taps a collection by its shown name and returns the activity on
 * its detail. Purchase state is changed inside addButtonNeedsTheFullVersion, and the @After hook
 * sets it back to free.
 */
package ch.qualadex.florabox

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AddToBoxDialog
import app.dialog.InAppHintDialog
import app.listeners.PlantListAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionsTest {
    @After
    fun unpaid() = ownFullVersion(false)

    /**
     * Returns the names in row order as laid out, which is the order the assertions expect.
     */
    private fun MainActivity.collections(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerview_list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textView_listname).text.toString() }
    }

    private fun MainActivity.menu(item: Int) {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0); idle()
    }

    // Opens the collections and taps the one named.
    private fun openCollection(name: String): MainActivity {
        val activity = startApp()
        activity.go(R.id.listenFragment)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview_list)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textView_listname).text == name }.performClick()
        idle()
        return activity
    }

    @Test
    fun collectionsListAndCategoryFilter() {
        val activity = startApp()
        activity.go(R.id.listenFragment)
        assertEquals(listOf("Meadow and forest edge", "Native forest trees", "Useful garden plants"), activity.collections())
        // Each category menu item replaces the filter before it, and sub_alle brings back all
        // three.
        activity.menu(R.id.sub_nutzung)
        assertEquals(listOf("Useful garden plants"), activity.collections())
        activity.menu(R.id.sub_vorkommen)
        assertEquals(listOf("Meadow and forest edge"), activity.collections())
        activity.menu(R.id.sub_alle)
        assertEquals(3, activity.collections().size)
    }

    @Test
    fun detailShowsTextsAndOpensItsLinks() {
        val activity = openCollection("Useful garden plants")
        assertEquals("Plants whose leaves or fruits are used in the kitchen and as home remedies.",
            activity.findViewById<TextView>(R.id.tv_listdetail_name2).text)
        assertEquals("Useful garden plants", activity.supportActionBar?.title)
        activity.findViewById<View>(R.id.bt_listdetail_link2).performClick()
        // The second link button opens its web page through a started intent.
        assertEquals("https://de.wikipedia.org/wiki/Kulturapfel", shadowOf(activity).nextStartedActivity.dataString)
    }

    // Free: the add button only offers the purchase. Bought through that hint, the add dialog
    // puts the collection's plants into the box.
    @Test
    fun addButtonNeedsTheFullVersion() {
        val activity = openCollection("Native forest trees")
        // Clears the box entries of plants 1 to 3, so the final wait only passes once the add
        // dialog has stored them.
        runBlocking { for (id in 1..3) activity.viewModel.repository.boxDao.deleteById(id) }
        activity.findViewById<View>(R.id.fab_add_list).performClick()
        idle()
        // While free, the add button shows the purchase hint tagged "fabXX". The full version is
        // owned before its negative button is pressed.
        val hint = activity.supportFragmentManager.findFragmentByTag("fabXX") as InAppHintDialog
        ownFullVersion(true)
        (hint.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        activity.findViewById<View>(R.id.fab_add_list).performClick()
        idle()
        // After the purchase, the same button opens the add dialog tagged "info", and its positive
        // button adds the plants.
        val add = activity.supportFragmentManager.findFragmentByTag("info") as AddToBoxDialog
        (add.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { runBlocking { activity.viewModel.loadActivePlantIds().containsAll(listOf(1, 2, 3)) } }
    }

    @Test
    fun showPlantsListsTheCollectionsPlants() {
        val activity = openCollection("Meadow and forest edge")
        activity.findViewById<View>(R.id.bt_listdetail).performClick()
        idle()
        val adapter = activity.rows().adapter as PlantListAdapter
        waitUntil { adapter.itemCount == 3 }
        // The meadow collection holds plants 3, 4 and 6.
        assertEquals(setOf(3, 4, 6), adapter.filteredItems.map { it.recordId }.toSet())
        activity.search("rosa")
        // The search narrows filteredItems, not the loaded items. "rosa" leaves only plant 4.
        assertEquals(listOf(4), adapter.filteredItems.map { it.recordId })
    }
}
