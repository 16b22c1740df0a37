/*
 * Wraps two data-access objects to answer card-box queries about plants: counts, lists of plant
 * ids and sorted name overviews. Id collections above a size threshold (999 or 900) are split into
 * slices, each slice is queried on its own, and the partial results are summed or concatenated.
 * Large name lists are sorted again in memory after the slices are joined. Overview entries join
 * each plant's designation with its stored card detail through overviewOf, which runs one lookup
 * per plant. Several id queries then drop the ids found past cardsLimit in a stored list of
 * pending or known ids.
 */
package app.listeners

import androidx.lifecycle.LiveData
import app.card.BoxDao
import app.card.FloraDao
import app.card.PlantTextFormatter
import app.plantdata.Card
import app.plantdata.CardOverview
import app.plantdata.Designation
import java.util.Collections

class FloraRepository(
    val floraDao: FloraDao,
    val boxDao: BoxDao
) {

    /**
     * Live stream of all designations, obtained once in init, so every observer shares the same
     * LiveData instance.
     */
    val plants: LiveData<List<Designation>>

    init {
        plants = floraDao.observePlants()
    }

    /**
     * Counts cards at the given levels for the given plants. Up to 999 ids go to one countMatching
     * query. Larger sets are cut into three slices (indexes 0-500, 501-999, 1000 to the end) that
     * are passed to countBoth, and the three counts are added; for exactly 1000 ids the last slice
     * is empty.
     */
    suspend fun getAllCardsForLists(levels: List<Int>, plantIds: Set<Int>): Int {
        return if (plantIds.size <= 999) {
            boxDao.countMatching(levels, plantIds)
        } else {
            // The set is converted to a list once, so the three slices are disjoint and together
            // cover every id.
            val cardsIList = plantIds.toList()

            var iList = cardsIList.slice(0..500)
            val cards = boxDao.countBoth(levels, iList)
            iList = cardsIList.slice(501..999)
            val cards1 = boxDao.countBoth(levels, iList)
            iList = cardsIList.slice(1000..<plantIds.size)
            val cards2 = boxDao.countBoth(levels, iList)
            cards + cards1 + cards2
        }
    }

    /**
     * Up to 900 ids are loaded with loadPlantsByIds. Longer lists are loaded as two unsorted
     * slices (0-900 and 901 to the end), merged, and then sorted by genus only.
     */
    suspend fun getBezeichnungenSelektion(list: List<Int>): List<Designation> {
        return if (list.size <= 900) {
            floraDao.loadPlantsByIds(list)
        } else {
            val cardsI = list.slice(0..900)
            val cards = floraDao.loadPlantsByIdsUnsorted(cardsI)
            val cardsI1 = list.slice(901 ..<list.size)
            val cards1 = floraDao.loadPlantsByIdsUnsorted(cardsI1)
            val cardsList: ArrayList<Designation> = ArrayList()
            cardsList.addAll(cards)
            cardsList.addAll(cards1)
            // Sorting is skipped for a list with zero or one element.
            if (cardsList.size > 1) Collections.sort(cardsList, ByGenusComparator())
            cardsList
        }
    }

    /**
     * Uses the same slicing as getAllCardsForLists but with a single level: countExcluding for up
     * to 999 ids, otherwise the sum of countInGroup over the three slices.
     */
    suspend fun getCardCountForLists(level: Int, plantIds: Set<Int>): Int {
        return if (plantIds.size <= 999) {
            boxDao.countExcluding(level, plantIds)
        } else {
            val cardsIList = plantIds.toList()

            var iList = cardsIList.slice(0..500)
            val cards = boxDao.countInGroup(level, iList)
            iList = cardsIList.slice(501..999)
            val cards1 = boxDao.countInGroup(level, iList)
            iList = cardsIList.slice(1000..<plantIds.size)
            val cards2 = boxDao.countInGroup(level, iList)
            cards + cards1 + cards2
        }
    }

    /**
     * Takes the ids matching levels and removes every id that sits at position cardsLimit or later
     * in the pending list. For example, cardsLimit 2 and pending [7, 8, 9] removes only 9. remove
     * drops just the first occurrence of each id.
     */
    suspend fun getIdsPlantsOfRequiredCards(levels: List<Int>, cardsLimit: Int): List<Int> {
        val knownCards = boxDao.listPendingIds()
        val questionCards = boxDao.filterIds(levels) as MutableList<Int>
        // When the pending list has cardsLimit or fewer entries, nothing is removed and the
        // filtered list is returned unchanged.
        if (knownCards.isNotEmpty() && knownCards.size > cardsLimit) {
            for (i in cardsLimit..<knownCards.size) {
                questionCards.remove(knownCards[i])
            }
        }
        return questionCards
    }

    /**
     * Sets of more than 900 ids are split at index 900. Both slices are filtered by levels,
     * and the results are concatenated without removing duplicates.
     */
    suspend fun getIdsPlantsOfRequiredLists(plantIds: Set<Int>, levels: List<Int>, cardsLimit: Int): List<Int> {
        val questionCards: MutableList<Int>
        if (plantIds.size <= 900) {
            questionCards = boxDao.mergeIds(plantIds, levels) as MutableList<Int>
        } else {
            val plantIdList = plantIds.toList()
            var iList = plantIdList.slice(0..900)
            var cards = boxDao.subtractIds(iList, levels) as MutableList<Int>
            iList = plantIdList.slice(901..<plantIds.size)
            val cards1 = boxDao.subtractIds(iList, levels)
            cards.addAll(cards1)
            questionCards = cards
        }
        // Same trimming rule as getIdsPlantsOfRequiredCards, applied with cardsLimit to the list of
        // known ids.
        val knownCards = boxDao.listKnownIds()
        if (knownCards.isNotEmpty() && knownCards.size > cardsLimit) {
            for (i in cardsLimit..<knownCards.size) {
                questionCards.remove(knownCards[i])
            }
        }
        return questionCards
    }

    /**
     * Variant without a limit: mergeIds handles up to 900 ids. Larger sets use intersectIds over
     * the slices 0-900 and 901 to the end, and the results are concatenated in slice order.
     */
    suspend fun getIdsPlantsOfRequiredLists(plantIds: Set<Int>, levels: List<Int>): List<Int> {
        return if (plantIds.size <= 900) {
            boxDao.mergeIds(plantIds, levels)
        } else {
            val plantIdList = plantIds.toList()
            var iList = plantIdList.slice(0..900)
            var cards = boxDao.intersectIds(iList, levels) as MutableList<Int>
            iList = plantIdList.slice(901..<plantIds.size)
            val cards1 = boxDao.intersectIds(iList, levels)
            cards.addAll(cards1)
            cards
        }
    }

    /**
     * Builds overviews for the ids from listIdBatch, named by PlantTextFormatter. Above 900 ids
     * the list is sorted by species and then by genus. Collections.sort is stable, so (Rosa
     * canina, Acer rubrum, Acer campestre) becomes Acer campestre, Rosa canina, Acer rubrum after
     * the first sort and Acer campestre, Acer rubrum, Rosa canina after the second.
     */
    suspend fun getNamesForMyCards(): List<CardOverview> {
        val tools = PlantTextFormatter()
        val result: ArrayList<CardOverview> = ArrayList()
        val ids = boxDao.listIdBatch()
        if (ids.size <= 900) {
            val cards = floraDao.loadPlantsByIds(ids)
            for (card in cards) {
                result.add(overviewOf(card, tools.formatPlantName(card)))
            }
            return result
        } else {
            val cardsList: ArrayList<Designation> = ArrayList()
            var iList = ids.slice(0..900)
            var cards = floraDao.loadPlantsByIdsUnsorted(iList)
            cardsList.addAll(cards)
            iList = ids.slice( 901..<ids.size)
            cards = floraDao.loadPlantsByIdsUnsorted(iList)
            cardsList.addAll(cards)
            if (cardsList.size > 1) Collections.sort(cardsList, BySpeciesComparator())
            if (cardsList.size > 1) Collections.sort(cardsList, ByGenusComparator())
            for (card in cardsList) {
                result.add(overviewOf(card, tools.formatPlantName(card)))
            }
            return result
        }
    }

    /**
     * The displayed name and the order depend on lang. "de" and "en" use the German or English
     * designation and sort by it. Any other value falls back to the formatted scientific name in
     * genus-then-species order. Up to 900 ids are fetched with searchPlants; larger batches are
     * fetched in two unsorted slices, and every branch sorts afterwards.
     */
    suspend fun getNamesForMyCards(lang: String): List<CardOverview> {
        val tools = PlantTextFormatter()
        val result: ArrayList<CardOverview> = ArrayList()
        val ids = boxDao.listIdBatch()
        val cardsList: ArrayList<Designation> = ArrayList()
        if (ids.size <= 900) {
            val cards = floraDao.searchPlants(ids)
            cardsList.addAll(cards)
        } else {
            var iList = ids.slice(0..900)
            var cards = floraDao.loadPlantsByIdsUnsorted(iList)
            cardsList.addAll(cards)
            iList = ids.slice(901..<ids.size)
            cards = floraDao.loadPlantsByIdsUnsorted(iList)
            cardsList.addAll(cards)
        }
        when (lang) {
            "de" -> {
                if (cardsList.size > 1) Collections.sort(cardsList, ByGermanNameComparator())
                for (card in cardsList) {
                    result.add(overviewOf(card, card.designationDe))
                }
            }
            "en" -> {
                if (cardsList.size > 1) Collections.sort(cardsList, ByEnglishNameComparator())
                for (card in cardsList) {
                    result.add(overviewOf(card, card.designationEn))
                }
            }
            else -> {
                if (cardsList.size > 1) Collections.sort(cardsList, BySpeciesComparator())
                if (cardsList.size > 1) Collections.sort(cardsList, ByGenusComparator())
                for (card in cardsList) {
                    result.add(overviewOf(card, tools.formatPlantName(card)))
                }
            }
        }
        return result
    }

    suspend fun insertBoxEntry(card: Card) {
        boxDao.savePlantDetail(card)
    }

    suspend fun updateCard(card: Card) {
        boxDao.updatePlantDetail(card)
    }

    /**
     * Deletion goes by plantId alone; no other field of the card is used.
     */
    suspend fun deleteBoxEntry(cardEntity: Card) {
        boxDao.deleteById(cardEntity.plantId)
    }

    fun getDatabaseVersion(): Int = 12

    // Übersicht mit Stufe und Aktiv-Status aus den Kartendetails (aktiv, wenn keine Details vorhanden)
    private suspend fun overviewOf(c: Designation, name: String?): CardOverview {
        val detailId = c.recordId
        // Without a recordId no detail lookup runs, so the overview gets a null level and is
        // marked active. Otherwise it is active when no detail exists or the detail's active value
        // is not 0.
        val details = if (detailId != null) boxDao.findPlantDetail(detailId) else null
        val active = details == null || details.active != 0
        return CardOverview(detailId, name, details?.level, active)
    }

    /**
     * Each comparator uses compareValues on a single field, which places null before any non-null
     * value. Orders on more than one key come from chaining stable sorts.
     */
    private class ByGenusComparator : Comparator<Designation> {
        override fun compare(o1: Designation, o2: Designation): Int {
            return compareValues(o1.genus, o2.genus)
        }
    }

    private class BySpeciesComparator : Comparator<Designation> {
        override fun compare(o1: Designation, o2: Designation): Int {
            return compareValues(o1.species, o2.species)
        }
    }

    private class ByGermanNameComparator : Comparator<Designation> {
        override fun compare(o1: Designation, o2: Designation): Int {
            return compareValues(o1.designationDe, o2.designationDe)
        }
    }

    private class ByEnglishNameComparator : Comparator<Designation> {
        override fun compare(o1: Designation, o2: Designation): Int {
            return compareValues(o1.designationEn, o2.designationEn)
        }
    }
}
