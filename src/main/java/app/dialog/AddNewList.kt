/*
 * Turns the current card selection into a new saved list. The selected ids are first handed to the
 * view model as newCardIds. They are then stored with the name, notes, a tag, a creation date and
 * a random id as one entry of the JSON array in lists.json in the documents folder. The whole
 * array is read, extended by that entry and written back, so earlier lists stay. Only after a
 * successful write, switched to the main thread, is the user told, the selection cleared and the
 * screen left.
 */
package app.dialog

import android.os.Environment
import android.widget.Toast
import app.storage.FileStore
import app.listeners.SharedViewModel
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import ch.qualadex.florabox.uispecial.NeueListeFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

// Saves the new list with the selected cards to the lists file
suspend fun NeueListeFragment.addNewList(listName: String){
                val viewModelIn: SharedViewModel = viewModel
                // Both branches copy the selected ids into newCardIds; the checkbox only decides
                // whether they go through newCards or addCardsWithCounter.
                if (checkPutInBox.isChecked == true) {
                    viewModelIn.newCardIds =
                        viewModelIn.selectedCardIds.filterNotNull()
                    viewModelIn.newCards()
                } else {
                    viewModelIn.newCardIds =
                        viewModelIn.selectedCardIds.filterNotNull()
                    viewModelIn.addCardsWithCounter()
                }
                // getExternalFilesDir can return null when external storage is unavailable; then
                // there is no manager, nothing is read or written and no toast is shown.
                val folder = requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                val manager = folder?.let { FileStore(it) }
                // One Gson instance both parses the stored array and serialises the new one.
                val jsonHelper = Gson()
                                //check if already my lists exist
                                val json = manager?.read("lists.json")
                                // A random UUID gives each new list its own id.
                                val myListId = UUID.randomUUID().toString()
                // An empty notes field gives an empty string, never null.
                val noti = editNotes.text.toString()
                var tagSelected = getString(R.string.tag_allg)
                // The general tag is the default when no radio button is checked; otherwise the
                // first checked button in this order wins.
                when {
                    rbAllg.isChecked == true ->{
                        tagSelected = getString(R.string.tag_allg)}
                    rbBildung.isChecked == true ->{
                        tagSelected = getString(R.string.tag_bildung)}
                    rbNutzeng.isChecked == true ->{
                        tagSelected = getString(R.string.tag_nutzung)}
                    rbVerbreitung.isChecked == true ->{
                        tagSelected = getString(R.string.tag_areale)}
                    }

                // Stored as Date.toString's text in the device's time zone, not as milliseconds.
                val createDate= Date().toString()
                // This is the selection itself, which is cleared only after the list has been
                // serialised and written.
                val cardIds = viewModelIn.selectedCardIds
                // The sixth field stays null for a new list; filterNotNull builds a new list, so
                // the saved ids survive the later clear of selectedCardIds.
                val liste =  MeineListe(listName, myListId, noti, tagSelected, createDate, null,
                    cardIds.filterNotNull())
                // A null read means no lists file exists yet, so the file is created holding only
                // this list.
                if(json == null){
                    // Wrapping the single entry in listOf keeps the file a JSON array, the shape
                    // the other branch parses back.
                    val setString = jsonHelper.toJson(listOf(liste))
                                    // When write returns false, no message appears and both the
                                    // selection and the screen stay as they are.
                                    if (manager?.write(setString) == true){
                                        // The toast, clearing the selection and leaving the screen
                                        // run on the main thread, and only when the write reports
                                        // success.
                                        withContext(Dispatchers.Main){
                        Toast.makeText(requireContext(), getString(R.string.new_list_first),
                            Toast.LENGTH_LONG).show()
                                            viewModelIn.selectedCardIds.clear()
                                            requireActivity().onBackPressed()
                    }
                                    }
                                } else {
                    // The TypeToken subclass keeps the generic element type, which Gson needs to
                    // build MeineListe objects rather than maps.
                    val listeTypus = object : TypeToken<List<MeineListe>>() {}.type
                    //read the existing lists and append the new one
                    val myListen = jsonHelper.fromJson<MutableList<MeineListe>>(json, listeTypus)
                    myListen.add(liste)
                    // FileStore.write overwrites lists.json with this text, so the full array of
                    // old and new lists goes out each time.
                    val setString = jsonHelper.toJson(myListen)
                                    if (manager?.write(setString) == true) {
                                        // Unlike the first-list message, this toast begins with
                                        // the list's own name.
                                        withContext(Dispatchers.Main) { Toast.makeText(requireContext(), listName +
                            getString(R.string.new_list_space_made),
                            Toast.LENGTH_LONG).show()
                        viewModelIn.selectedCardIds.clear()
                        requireActivity().onBackPressed()
                    }
                    }
                }
            }
