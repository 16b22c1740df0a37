/*
 * Saves the edits made to one stored list. It reads the lists json from the app's documents folder
 * and updates the entry with the same id from the edit form's fields. It then writes the whole
 * collection back through the same store. Only when the write reports true does it switch to the
 * main thread to show a toast and navigate to the lists screen.
 */
package app.lists

import android.os.Environment
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import ch.qualadex.florabox.ui.meine.MeineListenEditFragment
import com.google.gson.Gson
import app.storage.FileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class ListSaveCoroutine(private val fragment: MeineListenEditFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rootDir = fragment.requireActivity()
            .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val storage = rootDir?.let { FileStore(it) }
        val json = storage?.read("lists.json")

        val gson = Gson()
        val listType = ListsTypeToken().type
        // If the documents folder is unavailable, json is null, Gson returns null and the
        // collection falls back to empty.
        val myLists: List<MeineListe> = gson.fromJson(json, listType) ?: emptyList()

        val date = Date().toString()
        // Category tag taken from the selected radio button
        var tag = fragment.getString(R.string.tag_allg)
        // The first checked button in this order wins; with none checked the general tag stays.
        tag = when {
            fragment.rbAllg.isChecked -> fragment.getString(R.string.tag_allg)
            fragment.rbBildung.isChecked -> fragment.getString(R.string.tag_bildung)
            fragment.rbNutzeng.isChecked -> fragment.getString(R.string.tag_nutzung)
            fragment.rbVerbreitung.isChecked -> fragment.getString(R.string.tag_areale)
            else -> tag
        }
        // If no stored list has this id, the updates below do nothing, but the unchanged
        // collection is still written.
        val list: MeineListe? = myLists.firstOrNull { l -> l.id == fragment.myList.id }

        list?.title = fragment.editName.text.toString()
        list?.note = fragment.editNotes.text.toString()
        list?.modifydate = date
        list?.categorie = tag
        val listsJson = gson.toJson(myLists)
        val ergebnis = storage?.write(listsJson)
        if (ergebnis == true) {
            // The toast and navigation touch the UI, so they run on the main dispatcher rather
            // than the context this block was started in.
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(),
                    fragment.getString(R.string.list_changed), Toast.LENGTH_LONG).show()
                fragment.findNavController().navigate(R.id.meineListenFragment, null, null)
            }
        }
    }
}
