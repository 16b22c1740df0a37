/*
 * Declares the plant catalogue's reads, keyed by int ids: a LiveData of every Designation,
 * suspending loads of Designations and of one plant's Habitus, Description, Family and Area, and
 * plain getters for its sort group, pictures and German or English texts. The getters don't
 * suspend, so each returns its value directly to the calling thread.
 */
package app.card

import androidx.lifecycle.LiveData
import app.plantdata.Area
import app.plantdata.Description
import app.plantdata.Designation
import app.plantdata.Family
import app.plantdata.Habitus
import app.plantdata.Picture
import app.plantdata.SortGroup

interface FloraDao {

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

    suspend fun loadPlantsByIdsUnsorted(
        ids: List<Int>
    ): List<Designation>

    /**
     * Takes one id but returns a list of ids.
     */
    suspend fun loadPlantIdList(
        id: Int
    ): List<Int>

    suspend fun loadHabitus(id: Int): Habitus?

    suspend fun loadDescription(id: Int): Description?

    suspend fun loadFamily(id: Int): Family?

    suspend fun loadArea(id: Int): Area?

    fun getSortGroup(id: Int): SortGroup

    /**
     * Unlike getPictureFiles, this may return null, so callers must tell null apart from an empty
     * list.
     */
    fun getPictures(id: Int): List<Picture>?

    fun getLocationEn(id: Int): String

    /**
     * The text getters come in De and En pairs and declare non-null String results.
     */
    fun getPictureDescriptionEn(id: Int): String

    fun getSortName(id: Int): String

    fun getLocationDe(id: Int): String

    fun getSeasonEn(id: Int): String

    fun getPictureDescriptionDe(id: Int): String

    fun getSeasonDe(id: Int): String

    fun getPictureFiles(id: Int): List<String>
}
