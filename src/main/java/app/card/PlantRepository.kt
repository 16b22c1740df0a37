package app.card

import androidx.lifecycle.LiveData
import app.plantdata.Area
import app.plantdata.Description
import app.plantdata.Designation
import app.plantdata.Family
import app.plantdata.Habitus
import app.plantdata.Picture
import app.plantdata.SortGroup

interface PlantRepository {

    /**
     * Returns LiveData, so observers get the list again on each change; the suspending load
     * members give a one-off result instead.
     */
    fun observePlants(): LiveData<List<Designation>>

    suspend fun loadPlantsByIds(
        ids: List<Int>
    ): List<Designation>

    suspend fun searchPlants(
        ids: List<Int>
    ): List<Designation>

    /**
     * Null stands for an id with no Designation and must be handled by the caller.
     */
    suspend fun loadPlantById(id: Int): Designation?

    suspend fun loadPlantsByNames(
        ids: List<Int>
    ): List<Designation>

    suspend fun loadPlantIdList(
        id: Int
    ): List<Int>

    suspend fun loadPlantStatus(id: Int): Habitus?

    suspend fun loadPlantGrowth(id: Int): Description?

    suspend fun loadPlantSummary(id: Int): Family?

    suspend fun loadPlantCategory(id: Int): Area?

    fun getPlantRecord(id: Int): SortGroup

    /**
     * Unlike getPlantNotes, this may return null, so callers must tell null apart from an empty
     * list.
     */
    fun getPlantTags(id: Int): List<Picture>?

    fun getLatinName(id: Int): String

    fun getSpeciesName(id: Int): String

    fun getCommonName(id: Int): String

    fun getSynonymName(id: Int): String

    fun getGenusName(id: Int): String

    fun getFamilyName(id: Int): String

    fun getAuthorName(id: Int): String

    fun getPlantNotes(id: Int): List<String>
}
