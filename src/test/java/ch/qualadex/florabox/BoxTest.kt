/*
 * Robolectric tests for the box screens, built on one Screens fixture seeded with three cards.
 * Each test opens a list and waits for its adapter to fill. It then drives menu items, row check
 * boxes and floating buttons, and reads the outcome back from the adapter, the fragment's view
 * model or the box table through Screens.box. Every test except the classic one calls box() first,
 * because select and the position-based reads assume all three rows are bound.
 */
package ch.qualadex.florabox

import android.widget.CheckBox
import android.widget.TextView
import app.plantdata.Card
import ch.qualadex.florabox.Screens.Companion.box
import ch.qualadex.florabox.ui.cards.BoxFragment
import ch.qualadex.florabox.ui.cards.BoxFragmentClassic
import ch.qualadex.florabox.uispecial.NeueListeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BoxTest {
    // Rotbuche (1) level 1, plant 2 level 3, plant 3 level 1 out of the box
    private val s = Screens(Card(null, 1, "d", 1, 1), Card(null, 2, "d", 3, 1), Card(null, 3, "d", 1, 0))

    /**
     * Blocks until all three cards are in the adapter, so the row positions used later point at
     * real rows.
     */
    private fun box(): BoxFragment {
        val f = s.go(R.id.nav_box) as BoxFragment
        s.until { f.adapter.itemCount == 3 }
        return f
    }
    /**
     * Rows whose recordId is null are dropped and the ids are sorted, so a filter's result
     * compares the same whatever order the list shows.
     */
    private fun shown(f: BoxFragment) = f.adapter.items.mapNotNull { it.recordId }.sorted()
    private fun select(position: Int) = s.tick(R.id.recyclerview_mycards, position)
    // A box task clears the selection after it writes the card, then rebinds the rows
    private fun cleared(f: BoxFragment) = f.viewModel.cards.none { it.selectedForTask } &&
        !s.row(R.id.recyclerview_mycards, 1).findViewById<CheckBox>(R.id.checkBoxMyList).isChecked

    @Test
    fun listsCardsWithLevelsFiltersSortsAndSelects() {
        val f = box()
        // The levels come straight from the Card arguments of s: plant 1 has level 1, plant 2 has
        // level 3 and plant 3 has level 1.
        assertEquals(mapOf(1 to 1, 2 to 3, 3 to 1), f.adapter.items.associate { it.recordId to it.level })
        // Only plant 3 was built with 0 as the last Card argument, so it alone counts as out of
        // the box.
        assertEquals(mapOf(1 to true, 2 to true, 3 to false), f.adapter.items.associate { it.recordId to it.inBox })
        val name = f.adapter.items[0].name
        assertEquals(name, s.row(R.id.recyclerview_mycards, 0).findViewById<TextView>(R.id.textView_mylistname).text)
        // Each filter replaces the one before it. alle comes last, so the sort steps below see all
        // three cards again.
        for ((item, ids) in listOf(R.id.aktive to listOf(1, 2), R.id.deaktive to listOf(3), R.id.level1 to listOf(1, 3),
                R.id.level3 to listOf(2), R.id.level5 to listOf(), R.id.alle to listOf(1, 2, 3))) {
            s.menu(item)
            assertEquals(ids, shown(f))
        }
        // The first press orders by level, giving 1, 1, 3.
        s.menu(R.id.mycards_sort)
        assertEquals(listOf(1, 1, 3), f.adapter.items.map { it.level })
        val byLevel = f.adapter.items
        s.menu(R.id.mycards_sort)
        // The wait compares by identity, so it ends once the adapter holds a new list for the
        // second press's name order.
        s.until { f.adapter.items !== byLevel }
        assertEquals(listOf("Acer pseudoplatanus", "Fagus sylvatica", "Quercus robur"), f.adapter.items.map { it.name })
        s.menu(R.id.mycards_all)
        assertEquals(3, f.viewModel.cards.count { it.selectedForTask })
        s.menu(R.id.mycards_keine)
        assertEquals(0, f.viewModel.cards.count { it.selectedForTask })
    }

    @Test
    fun movesSelectionToLevelAndOutOfAndIntoTheBox() {
        val f = box()
        val id = f.adapter.items[1].recordId!!
        select(1)
        s.menu(R.id.mycards_move)
        // Choice index 2 is expected to give level 3. In the classic test, index 4 gives level 5.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        // Each step also waits for cleared, so the next select(1) ticks a fresh check box rather
        // than untoggling the old one.
        s.until { box { findPlantDetail(id) }!!.level == 3 && cleared(f) }
        select(1)
        s.click(R.id.fab_remove)
        s.until { box { findPlantDetail(id) }!!.active == 0 && cleared(f) }
        select(1)
        s.click(R.id.fab_add)
        s.until { box { findPlantDetail(id) }!!.active == 1 }
    }

    @Test
    fun newListFromSelectionAndHintWithoutSelection() {
        val f = box()
        s.menu(R.id.mycards_move)
        // With nothing ticked, the move menu shows the choose-first hint instead of the level
        // choices.
        assertEquals(s.activity.getString(R.string.box_hint_choose_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        select(0); select(1)
        val ids = f.adapter.items.take(2).map { it.recordId }
        s.menu(R.id.mycards_mylists)
        val neu = s.fragment() as NeueListeFragment
        assertEquals(ids, neu.viewModel.selectedCardIds)
        assertEquals("2", s.text(R.id.tv_new_list_numbers))
    }

    @Test
    fun classicBoxShowsCardsInTheBoxAndTakesThemOut() {
        val f = s.go(R.id.boxFragmentClassic) as BoxFragmentClassic
        // Only the two cards in the box are listed here, not plant 3.
        s.until { f.adapter.itemCount == 2 }
        assertEquals(listOf(1, 2), f.adapter.items.mapNotNull { it.recordId }.sorted())
        select(0)
        val id = f.adapter.items[0].recordId!!
        s.menu(R.id.mycards_move)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4)
        s.until { box { findPlantDetail(id) }!!.level == 5 }
        select(0)
        s.click(R.id.fab_remove)
        // Taking the card out of the box removes its row from the classic list, leaving one.
        s.until { f.adapter.itemCount == 1 }
        assertEquals(0, box { findPlantDetail(id) }!!.active)
    }

    @Test
    fun rowOpensThePlant() {
        val id = box().adapter.items[0].recordId
        s.row(R.id.recyclerview_mycards, 0).performClick(); idle()
        assertEquals(R.id.pflanzenDetailFragment, s.nav.currentDestination!!.id)
        // The plant's recordId, not a row position, travels under the "selected_position" key.
        assertEquals(id, s.fragment().requireArguments().getInt("selected_position"))
    }
}
