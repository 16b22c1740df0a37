/*
 * Robolectric tests for the home screen and the learning session. The test builds its own
 * SharedViewModel vm to seed cards and read levels, while the activity works with its own view
 * model from ViewModelProvider. The two share only the database, so tests that must set the
 * activity's learning stack fetch that model explicitly. Every test starts from empty tables. Each
 * test seeds cards, starts MainActivity, finds the visible fragment in the nav host and polls with
 * waitUntil until the asynchronous loads and writes have landed.
 */
package ch.qualadex.florabox

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import app.listeners.SharedViewModel
import app.plantdata.Card
import ch.qualadex.florabox.room.BoxRoomDatabase
import ch.qualadex.florabox.ui.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A separate instance from the activity's model, used only to write and read cards and
     * pictures directly.
     */
    private val vm = SharedViewModel(app)
    private lateinit var activity: MainActivity

    @Before
    fun clearBox() = runBlocking {
        // Runs on the IO dispatcher because Room refuses clearAllTables on the main thread.
        withContext(Dispatchers.IO) { BoxRoomDatabase.getDatabase(app, this).clearAllTables() }
    }

    /**
     * Inserts one card per (plant, level) pair, all dated "today".
     */
    private fun box(vararg levels: Pair<Int, Int>) = runBlocking {
        for ((plant, level) in levels) vm.repository.insertBoxEntry(Card(null, plant, "today", level))
    }

    /**
     * Returns null when the plant has no card, which the deletion tests rely on.
     */
    private fun level(plant: Int) = runBlocking { vm.loadCardEntry(plant)?.level }

    private fun waitUntil(cond: () -> Boolean) {
        // Up to 101 rounds of draining the main looper and sleeping 50 ms, about five seconds. A
        // last check then fails with a message.
        for (i in 0..100) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return; Thread.sleep(50) }
        assertTrue("condition not reached", cond())
    }

    private fun start(): HomeFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return shown() as HomeFragment
    }

    private fun nav() = activity.findNavController(R.id.nav_host_fragment_content_main)
    /**
     * Takes the most recently added fragment of the nav host's child manager as the screen on
     * show.
     */
    private fun shown(): Fragment = activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.fragments.last()
    private fun click(id: Int) = shown().requireView().findViewById<View>(id).performClick()
    private fun text(id: Int) = shown().requireView().findViewById<TextView>(id).text.toString()
    private fun dialog(title: Int): AlertDialog {
        // Waits until the latest AlertDialog carries the given title, so an older dialog is never
        // returned.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == app.getString(title) }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun homeCountsCardsPerLevel() {
        // Levels 1, 1, 2, 4, 5, 5 give per-level counts 2, 1, 0, 1, 2 and a total of 6.
        box(1 to 1, 2 to 1, 3 to 2, 4 to 4, 5 to 5, 6 to 5)
        val home = start()
        waitUntil { home.textViewTotal.text == "6" }
        assertEquals(listOf("2", "1", "0", "1", "2"),
            listOf(home.textViewB1, home.textViewB2, home.textViewB3, home.textViewB4, home.textViewB5).map { it.text.toString() })
    }

    @Test
    fun switchTurnsBoxIntoListModeAndBack() {
        box(1 to 1)
        val home = start()
        waitUntil { home.textViewTotal.text == "1" }
        click(R.id.bt_home_switch)
        // In list mode the total drops to 0, because no lists have been chosen to learn.
        waitUntil { home.textViewTotal.text == "0" }
        assertEquals(false, home.sharedPref.getBoolean("Box", true))
        assertEquals(View.VISIBLE, home.buttonSelectLists.visibility)
        click(R.id.bt_home_switch)
        waitUntil { home.textViewTotal.text == "1" }
        assertEquals(View.GONE, home.buttonSelectLists.visibility)
    }

    @Test
    fun sessionGoesThroughPicturesAndSolutionBackHome() {
        box(1 to 2, 2 to 3)
        start()
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // Copies stub pictures into the app's picture folder, so the session has pictures to show.
        File("stubs/pictures.example/79692191/569").copyRecursively(dir)
        val model = ViewModelProvider(activity)[SharedViewModel::class.java]
        click(R.id.bt_home_start)
        waitUntil { nav().currentDestination?.id == R.id.showPlantsFragment }
        // The stack order of the two plants is not fixed, so the expected levels branch on which
        // one comes first.
        val (first, second) = model.learningStack!!.toList()
        val pictures = shown()
        click(R.id.fab_answer_correct)
        waitUntil { shown() !== pictures && shown().view != null }
        assertEquals(R.id.showPlantsFragment, nav().currentDestination?.id)
        // A right answer raises the level by one: plant 1 goes from 2 to 3, or plant 2 from 3 to
        // 4.
        assertEquals(if (first == 1) 3 else 4, level(first))
        click(R.id.fab_answer_bulb)
        waitUntil { nav().currentDestination?.id == R.id.sessionSolutionFragment }
        waitUntil { text(R.id.tv_solution_name_de).isNotEmpty() }
        assertEquals(runBlocking { vm.loadPlant(second)!!.designationDe }, text(R.id.tv_solution_name_de))
        click(R.id.bt_solution_wrong)
        waitUntil { nav().currentDestination?.id == R.id.nav_home }
        // A wrong answer on the solution screen drops the card to level 1.
        assertEquals(1, level(second))
    }

    @Test
    fun noCardsOpensTheNoCardsDialog() {
        start()
        click(R.id.bt_home_start)
        dialog(R.string.home_no_cards_for_session)
    }

    @Test
    fun unknownIdDialogDeletesItsCards() {
        // Plants 98 and 99 have no plant data, so starting the session shows the unknown-id
        // dialog. Its negative button deletes both cards.
        box(98 to 1, 99 to 2)
        val home = start()
        click(R.id.bt_home_start)
        dialog(R.string.error_id_not_found).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { level(98) == null && level(99) == null }
        waitUntil { home.textViewTotal.text == "0" }
        // The solution screen's dialog for an unknown id deletes its card and goes home
        box(97 to 1)
        // Sets the activity's model, not vm, so the solution screen looks up the unknown plant 97.
        ViewModelProvider(activity)[SharedViewModel::class.java].learningStack = mutableListOf(97)
        // Forgets the earlier dialog, so dialog() waits for the new one.
        ShadowAlertDialog.reset()
        nav().navigate(R.id.sessionSolutionFragment)
        dialog(R.string.error_id_not_found).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { level(97) == null && nav().currentDestination?.id == R.id.nav_home }
    }

    @Test
    fun updateCardRaisesOnceADayAndResetsOnWrong() = runBlocking {
        box(1 to 3, 2 to 5)
        // Trace for a card at level 3: right gives 4, a second right on the same day stays 4,
        // wrong gives 1, right gives 2 and right again stays 2.
        val steps = listOf(true to 4, true to 4, false to 1, true to 2, true to 2)
        for ((right, expected) in steps) { vm.updateCard(right, 1, false); assertEquals(expected, level(1)) }
        vm.updateCard(true, 2, false)
        // A card already at level 5 stays there after a right answer.
        assertEquals(5, level(2))
    }

    @Test
    fun selectCardsPutsSeasonAndPartMatchesFirst() {
        vm.learningStack = mutableListOf(1)
        // Runs selectCards with the given season and part and returns the file names of the first
        // n pictures.
        fun first(season: Int, part: Int, n: Int): List<String?> {
            runBlocking(Dispatchers.IO) { vm.selectCards(season, part) }; return vm.plantPictures!!.take(n).map { it.fileName }
        }
        assertEquals(listOf("101"), first(1, 0, 1))
        // Season 3 puts 102 and 105 first, in either order.
        assertEquals(setOf("102", "105"), first(3, 0, 2).toSet())
        assertEquals(listOf("103"), first(0, 4, 1))
        assertEquals(listOf("104"), first(0, 7, 1))
        // Season 3 and part 3 together put 102 and 105 first, in that order.
        assertEquals(listOf("102", "105"), first(3, 3, 2))
        // Selection only reorders: all five pictures of plant 1 remain.
        assertEquals(5, vm.plantPictures!!.size)
    }
}
