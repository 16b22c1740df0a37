/*
 * Runs FloraRepository over the two Room databases under Robolectric; the flora database is only
 * read and the box is emptied before every test, so each test sets up its own cards. The tests
 * cover box updates and active flags, the schema check of the flora asset, id lists longer than
 * 900 and the name sort orders.
 */
package app.listeners

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import app.plantdata.Card
import ch.qualadex.florabox.room.BoxRoomDatabase
import ch.qualadex.florabox.room.FloraRoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Job())
    private val flora = FloraRoomDatabase.getDatabase(app, scope)
    private val box = BoxRoomDatabase.getDatabase(app, scope)
    private val repo = FloraRepository(flora.floraDao(), box.boxDao())

    // The databases are singletons that outlive one test, so the box starts empty each time.
    @Before
    fun clearBox() = runBlocking { withContext(Dispatchers.IO) { box.clearAllTables() } }

    @Test
    fun boxStoresUpdatesCountsAndDeletesCards() = runBlocking {
        repo.insertBoxEntry(Card(null, 1, "today"))
        repo.insertBoxEntry(Card(null, 2, "today", 1, 0))
        // listAllIds lists only cards with active 1: card 2 went in with 0 in that position, card
        // 1 without that argument.
        assertEquals(listOf(1), repo.boxDao.listAllIds())
        val card = repo.boxDao.findPlantDetail(1)!!
        card.level = 3
        repo.updateCard(card)
        // The 3 here is the level just given to card 1, and exactly one card has it.
        assertEquals(1, repo.boxDao.countForId(3))
        val out = repo.boxDao.findPlantDetail(2)!!
        out.active = 1
        repo.updateCard(out)
        card.active = 0
        repo.updateCard(card)
        // The flags have now swapped, so only card 2 is listed.
        assertEquals(listOf(2), repo.boxDao.listAllIds())
        repo.deleteBoxEntry(out)
        // listIdBatch still returns card 1 although its active is 0, so unlike listAllIds it lists
        // inactive cards too.
        assertEquals(listOf(1), repo.boxDao.listIdBatch())
    }

    @Test
    fun floraAssetOpensWithSchemaCheck() = runBlocking {
        assertEquals(12, withContext(Dispatchers.IO) { flora.openHelper.readableDatabase.version })
        assertEquals("Rotbuche", repo.floraDao.loadPlantById(1)?.designationDe)
        assertEquals(listOf("101", "102", "103", "104", "105"),
            withContext(Dispatchers.IO) { repo.floraDao.getPictureFiles(1) })
        // Without room_master_table Room checks every table against the Impl's TableInfo.
        val copy = File(app.cacheDir, "check.db")
        app.assets.open("flora.db").use { input -> copy.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(copy.path, null, 0).use { it.execSQL("DROP TABLE room_master_table") }
        val checked = Room.databaseBuilder(app, FloraRoomDatabase::class.java, "check").createFromFile(copy).build()
        // Opening is the assertion: a table that differs from TableInfo throws here and fails the
        // test.
        withContext(Dispatchers.IO) { checked.openHelper.readableDatabase }
        checked.close()
    }

    @Test
    fun slicesOf900IdsGiveTheSameRowsAsOneQuery() = runBlocking {
        // 905 ids: with slices of 900, ids 4 to 7 land in the second slice, yet the genus order
        // still mixes them with 1 to 3; the ids from 1000 match no plant.
        val many = listOf(1, 2, 3) + (1000..1897) + listOf(4, 5, 6, 7)
        val byGenus = listOf(3, 6, 1, 7, 5, 2, 4)
        assertEquals(byGenus, repo.getBezeichnungenSelektion(many).map { it.recordId })
        assertEquals(byGenus, repo.getBezeichnungenSelektion((1..7).toList()).map { it.recordId })
        // Cards 1 to 4 get level 1, cards 5 to 7 level 2, all with active 1.
        for (id in 1..7) repo.insertBoxEntry(Card(null, id, "today", if (id < 5) 1 else 2, 1))
        // 1006 ids in all: 905 from many plus 101 from 2000 to 2100.
        val set = many.toSet() + (2000..2100)
        assertEquals(listOf(1, 2, 3, 4), repo.getIdsPlantsOfRequiredLists(set, listOf(1)).sorted())
        assertEquals(listOf(5, 6, 7), repo.getIdsPlantsOfRequiredLists(set, listOf(2), 9).sorted())
        assertEquals(3, repo.getCardCountForLists(2, set))
        // Levels 1 and 2 together count all seven cards.
        assertEquals(7, repo.getAllCardsForLists(listOf(1, 2), set))
    }

    @Test
    fun sortOrdersAndTheCapOnNewCards() = runBlocking {
        // Card 4 alone gets level 2, so six cards sit at level 1.
        for (id in 1..7) repo.insertBoxEntry(Card(null, id, "today", if (id == 4) 2 else 1, 1))
        assertEquals(listOf("Berg-Ahorn", "Gänseblümchen", "Hunds-Rose", "Kultur-Apfel",
            "Pfefferminze", "Rotbuche", "Stiel-Eiche"), repo.getNamesForMyCards("de").map { it.name })
        assertEquals(listOf(7, 6, 4, 2, 1, 5, 3), repo.getNamesForMyCards("en").map { it.recordId })
        // Without a language the names are the Latin ones, again in alphabetical order.
        assertEquals(listOf("Acer pseudoplatanus", "Bellis perennis", "Fagus sylvatica",
            "Malus domestica", "Mentha ✕ piperita", "Quercus robur", "Rosa canina"),
            repo.getNamesForMyCards().map { it.name })
        // Six new level-1 cards, capped at two: the other four leave the stack, level 2 stays.
        assertEquals(listOf(1, 2, 4), repo.getIdsPlantsOfRequiredCards(listOf(1, 2), 2).sorted())
    }
}
