/*
 * Declares the card store as suspend functions over int ids and levels. One Card is found, saved,
 * updated or deleted by id, while the other members return id lists or counts built from plant
 * ids, levels or both. DeleteMissingIdsCoroutine calls deleteById once for each missing id.
 */
package app.card

import app.plantdata.Card

/**
 * Every member suspends, so callers must run inside a coroutine. Nullable results, as in
 * findPlantDetail, have to be handled by the caller.
 */
interface BoxDao {

    suspend fun findPlantDetail(id: Int): Card?

    suspend fun countForId(level: Int): Int

    suspend fun intersectIds(plantIds: List<Int>, levels: List<Int>): List<Int>

    suspend fun subtractIds(plantIds: List<Int>, levels: List<Int>): List<Int>

    /**
     * Returns Unit, so a caller learns nothing about whether a card with that id was there.
     */
    suspend fun deleteById(id: Int)

    suspend fun listPendingIds(): List<Int>

    /**
     * The first argument is a Set and the second a List, so only the first is guaranteed free of
     * duplicates.
     */
    suspend fun mergeIds(plantIds: Set<Int>, levels: List<Int>): List<Int>

    suspend fun filterIds(levels: List<Int>): List<Int>

    suspend fun savePlantDetail(detail: Card)

    suspend fun updatePlantDetail(detail: Card)

    suspend fun listAllIds(): List<Int>

    suspend fun countInGroup(level: Int, plantIds: List<Int>): Int

    suspend fun countByIds(levels: List<Int>): Int

    suspend fun countMatching(levels: List<Int>, plantIds: Set<Int>): Int

    suspend fun countBoth(levels: List<Int>, plantIds: List<Int>): Int

    suspend fun listIdBatch(): List<Int>

    suspend fun listKnownIds(): List<Int>

    suspend fun countExcluding(level: Int, plantIds: Set<Int>): Int
}
