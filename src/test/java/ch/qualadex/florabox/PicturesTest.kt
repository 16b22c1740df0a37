/*
 * Robolectric tests of the pictures screen over a box of plants 1 and 2, with chosen picture files
 * already stored. A load is a click, a wait for the view model's picture check to end, and
 * PictureServer delivering what was queued. The tests then compare file names, counts or a toast.
 */
package ch.qualadex.florabox

import android.os.Environment
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.plantdata.Card
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PicturesTest {
    private val activity = startApp()
    private val pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    // Pictures screen for a box of plants 1 and 2 (pictures 101..105, 201..205), the given
    // pictures stored and, if given, a saved list of plant 3 (301..305).
    private fun bilderScreen(vararg stored: String, listPlant: Int? = null): View {
        emptyBox(activity)
        runBlocking { listOf(1, 2).forEach { activity.viewModel.repository.insertBoxEntry(Card(null, it, "today")) } }
        stored.forEach { File(pictures, "$it.jpg").writeText("jpg") }
        listPlant?.let { File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lists.json")
            .writeText("""[{"id":"1","plants":[$it]}]""") }
        val view = open(activity, R.id.bilderFragment).requireView()
        // Tests read the counts only after tv_bilder_3 holds a number in 1..34, not whatever it
        // shows before that.
        waitUntil { view.text(R.id.tv_bilder_3).toIntOrNull() in 1..34 }
        return view
    }

    private fun downloadedAfterClick(view: View): Set<String> {
        view.click(R.id.bt_bilder_load)
        // PictureServer serves only requests already queued, so it runs once the view model has
        // stopped checking pictures.
        waitUntil { !activity.viewModel.isCheckingPictures }
        val served = PictureServer.serveDownloads(activity)
        // The +1 is the one picture stored beforehand. Both callers store only 101.jpg, so 9
        // served for the box give 10 files, and 14 served for box and list give 15.
        waitUntil { pictures.list()!!.size == served + 1 }
        return pictures.list()!!.toSet()
    }

    @Test
    fun countsStoredAndMissingPicturesOfTheBox() {
        val view = bilderScreen("101")
        // The box has ten pictures and only 101.jpg is stored, so among these counts the test
        // expects 9 missing and 1 stored.
        assertEquals(listOf("9", "1", "33", "1"),
            listOf(R.id.tv_bilder_1, R.id.tv_bilder_5_speicher, R.id.tv_bilder_3, R.id.tv_bilder_4_speicher).map { view.text(it) })
        assertTrue(view.findViewById<RadioButton>(R.id.rb_bilder_load_for_box).isChecked)
    }

    @Test
    fun loadingForTheBoxStoresItsMissingPicturesOrSaysOffline() {
        val view = bilderScreen("101")
        activity.wifi(false)
        view.click(R.id.bt_bilder_load)
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("no_connection"))
        activity.wifi(true)
        assertEquals((101..105).plus(201..205).map { "$it.jpg" }.toSet(), downloadedAfterClick(view))
        // ISO-8859-1 maps each byte to one char, so equal texts mean the stored 202.jpg has
        // exactly the bytes of the file served for it.
        assertEquals(File("stubs/pictures.example/79692191/569/202.jpg").readText(Charsets.ISO_8859_1),
            File(pictures, "202.jpg").readText(Charsets.ISO_8859_1))
    }

    @Test
    fun loadingForBoxAndListsTakesBoth() {
        val view = bilderScreen("101", listPlant = 3)
        assertEquals("5", view.text(R.id.tv_bilder_2))
        view.findViewById<RadioButton>(R.id.rb_bilder_load_box_list).isChecked = true
        assertEquals((101..105).plus(201..205).plus(301..305).map { "$it.jpg" }.toSet(), downloadedAfterClick(view))
    }

    @Test
    fun deleteKeepsThePicturesOfTheBoxAndReportsAfterTheScreenIsLeft() {
        // 101 and 201 belong to the box, 301 to plant 3, which no list names in this test, and 701
        // to no plant of the box.
        val view = bilderScreen("101", "201", "301", "701")
        view.click(R.id.bt_bilder_delete)
        activity.onBackPressedDispatcher.onBackPressed()
        // Runs the pending pop on the nav host's child fragment manager at once, so the pictures
        // fragment is gone before the wait starts.
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.executePendingTransactions()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.bilder_pics_deleted) }
        assertEquals(setOf("101.jpg", "201.jpg"), pictures.list()!!.toSet())
    }
}
