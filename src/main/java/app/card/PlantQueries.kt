package app.card

import app.plantdata.Card

/**
 * Every member suspends, so callers must run inside a coroutine. Nullable results, as in
 * findPlantDetail, have to be handled by the caller.
 */
interface PlantQueries {

    suspend fun findPlantDetail(id: Int): Card?

    suspend fun countForId(id: Int): Int

    suspend fun intersectIds(a: List<Int>, b: List<Int>): List<Int>

    suspend fun subtractIds(a: List<Int>, b: List<Int>): List<Int>

    suspend fun deleteById(id: Int)

    suspend fun listPendingIds(): List<Int>

    /**
     * The first argument is a Set and the second a List, so only the first is guaranteed free of
     * duplicates.
     */
    suspend fun mergeIds(a: Set<Int>, b: List<Int>): List<Int>

    suspend fun filterIds(ids: List<Int>): List<Int>

    suspend fun savePlantDetail(detail: Card)

    suspend fun updatePlantDetail(detail: Card)

    suspend fun listAllIds(): List<Int>

    suspend fun countInGroup(groupId: Int, ids: List<Int>): Int

    suspend fun countByIds(ids: List<Int>): Int

    suspend fun countMatching(a: List<Int>, b: Set<Int>): Int

    suspend fun countBoth(a: List<Int>, b: List<Int>): Int

    suspend fun listIdBatch(): List<Int>

    suspend fun listKnownIds(): List<Int>

    suspend fun countExcluding(id: Int, ids: Set<Int>): Int
}
