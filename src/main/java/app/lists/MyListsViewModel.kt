/*
 * Holds the user's lists for the screen's lifetime. They are loaded once at creation from
 * lists.json in the app's documents folder and sorted by title. Each category filter starts again
 * from the full set.
 */
package app.lists

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import ch.qualadex.florabox.myjson.MeineListe
import com.google.gson.Gson
import app.storage.FileStore

class MyListsViewModel (application: Application) : AndroidViewModel(application)
{
    var allLists: ArrayList<MeineListe>? = ArrayList()
    var filteredLists: ArrayList<MeineListe>? = ArrayList()
    var cachedLists: ArrayList<String>? = ArrayList()
    val storage: FileStore? = application.getExternalFilesDir(
        Environment.DIRECTORY_DOCUMENTS)?.let { FileStore(it) }

    init {
        val json = storage?.read("lists.json")
        val gson = Gson()
        val listType = ListsTypeToken().type
        val structuredList: List<MeineListe>? = gson.fromJson(json, listType)
        // Sorted by title, ignoring case
        allLists = structuredList?.sortedWith(TitleComparator())?.toMutableList() as ArrayList<MeineListe>?
        filteredLists = allLists?.toMutableList() as ArrayList<MeineListe>?
    }

    fun filterByCategory(tag: String): List<MeineListe>? {
        // filteredLists is reset to a full copy, while the category-filtered result is only
        // returned, not stored.
        filteredLists = allLists?.toMutableList() as ArrayList<MeineListe>?
        return filteredLists?.filter { list -> list.categorie == tag }
    }
    private class TitleComparator : Comparator<MeineListe> {
        /**
         * compareValues treats null as smallest, so lists without a title sort first.
         */
        override fun compare(o1: MeineListe, o2: MeineListe): Int =
            compareValues(o1.title?.lowercase(), o2.title?.lowercase())
    }
}
