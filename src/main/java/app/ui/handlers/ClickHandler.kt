/*
 * Routes each click to one of seven actions chosen by the integer kind, casting target to the
 * screen or delegate type that action expects, so a mismatched target and kind fails with a
 * ClassCastException on the first click. Kinds 0 and 4 navigate. Kind 1 flips a stored boolean and
 * updates HomeFragment's controls. Kinds 2 and 5 read a list name and either show InfoDialog when
 * it is empty or save a list. Kind 3 clears cards and starts a background removal, and any other
 * kind clears a text field. No state is kept between clicks beyond the two constructor values.
 */
package app.ui.handlers

import android.content.Context
import android.os.Environment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.lists.ListsTypeToken
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import ch.qualadex.florabox.plantpictures.ShowPlantsFragment
import ch.qualadex.florabox.ui.home.HomeFragment
import ch.qualadex.florabox.ui.meine.ListeAusListenFragment
import ch.qualadex.florabox.ui.meine.MeineListenDetailFragment
import ch.qualadex.florabox.ui.versionen.VersionenFragment
import ch.qualadex.florabox.uispecial.NeueListeFragment
import com.google.gson.Gson
import app.dialog.addNewList
import app.dialog.InfoDialog
import app.dialog.MergeErrorDialog
import app.lists.ListDetailRemovePlantsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.storage.FileStore
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import textfield.ClearTextEndIconDelegate

// Click listener shared by several screens; kind selects the action
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind outside 0 to 5, negative values included, falls to the else branch, so that
        // branch is also the default.
        when (kind) {
            0 -> {
                val me = target as ShowPlantsFragment
                // Hide the sticky note before navigating
                me.stickyVisibility = View.GONE

                // Navigate to the SessionSolutionFragment
                me.findNavController().navigate(R.id.action_showPlantsFragment_to_sessionSolutionFragment, null, null)
            }
            1 -> {
                // HomeFragment: toggle between box mode and list mode
                val me = target as HomeFragment
                val store = me.sharedPref
                // With nothing stored yet the default true applies, so the first click on a fresh
                // install takes the first branch.
                val boxClassic = store.getBoolean("Box", true)
                if (boxClassic) {
                    me.tvForSwitch.text = me.getString(R.string.listen_neu)
                    val editor = store.edit()
                    editor.putBoolean(me.getString(R.string.box), false)
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads of the same preferences already see the new
                    // value.
                    editor.apply()
                    // The lists button and help button are visible only in the second state and
                    // are hidden again by the other branch.
                    me.buttonSelectLists.visibility = View.VISIBLE
                    me.btHelp.visibility = View.VISIBLE
                } else {
                    me.tvForSwitch.text = me.getString(R.string.box_klassisch)
                    val editor = store.edit()
                    editor.putBoolean(me.getString(R.string.box), true)
                    editor.apply()
                    me.buttonSelectLists.visibility = View.GONE
                    me.btHelp.visibility = View.GONE
                }
                // Runs after either branch, once the label, stored flag and button visibility have
                // all been set.
                me.refreshView()
            }
            2 -> {
                // ListeAusListenFragment: save a new list from the selected positions
                val me = target as ListeAusListenFragment
                // The keyboard is closed first so it does not stay open over the dialog or the
                // next screen.
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                val listname : String = me.editName.text.toString()

                // Only an exactly empty name is rejected; a name made only of spaces is accepted
                // and saved.
                if (listname == "") {
                    val dialog = InfoDialog()
                    dialog.show(me.requireActivity().supportFragmentManager, "error_input")
                } else {
                    val bundle = me.arguments
                    var selectionint: ArrayList<Int>? = null
                    if (bundle != null) {
                        selectionint = bundle.getIntegerArrayList("selected_position")
                    }
                    var selection: MutableList<Int>? = null
                    if(bundle != null && selectionint != null) {
                        selection = selectionint.toMutableList()
                    }
                    // Missing arguments or a missing "selected_position" entry both end as an
                    // empty list rather than null, so the saved list always carries a non-null
                    // position list; for example, null arguments give sel = [].
                    var sel = (selection ?: mutableListOf<Int>()).toMutableList()
                    // Set the lists' tag
                    var tag = me.getString(R.string.tag_allg)
                    // The radio buttons are tested in a fixed order, and the first checked one
                    // sets the tag; with none checked, the tag keeps the R.string.tag_allg value
                    // set above.
                    if (me.rbAllg.isChecked) {
                        tag = "Allgemein"
                    } else {
                        if (me.rbBildung.isChecked) {
                            tag = me.getString(R.string.tag_bildung)
                        } else {
                            if (me.rbNutzeng.isChecked) {
                                tag = me.getString(R.string.tag_nutzung)
                            } else {
                                if (me.rbVerbreitung.isChecked) {
                                    tag = me.getString(R.string.tag_areale)
                                }
                            }
                        }
                    }
                    val context = me.requireActivity()

                    // notes
                    val newNotes = me.editNotes.text.toString()

                    // app directory
                    val documentDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    // fileHelper is null when the external documents directory is unavailable;
                    // listjs is then null too, no write happens, ret stays false and the error
                    // dialog is shown.
                    val fileHelper = documentDirectory?.let { FileStore(it) }
                    val conv = Gson()
                    val filename = "lists.json"
                    val listjs = fileHelper?.read(filename)
                    val lists: MutableList<MeineListe>

                    // A random UUID gives each new list its own id; the date is Date.toString(),
                    // formatted in the device's default time zone.
                    val id = UUID.randomUUID().toString()
                    val date : String = Date().toString()
                    val single = MeineListe(listname, id, newNotes, tag, date, null, sel)

                    var ret = false
                    // An existing file is parsed as a list with ListsTypeToken, the new entry
                    // appended and the whole array rewritten; otherwise a one-element array is
                    // written. The !! below holds because listjs can only be non-null when
                    // fileHelper was.
                    if (listjs != null) {
                        lists = conv.fromJson<MutableList<MeineListe>>(listjs, ListsTypeToken().type)
                        lists.add(single)
                        val jtext = conv.toJson(lists)
                        ret = fileHelper!!.write(jtext)
                    } else {
                        val jtext = conv.toJson(listOf(single))
                        if (fileHelper != null) {
                            ret = fileHelper.write(jtext)
                        }
                    }

                    // Navigation happens only when write reported success; any other outcome,
                    // including a missing directory, shows MergeErrorDialog.
                    if (ret) {
                        val navController = me.findNavController()
                        navController.navigate(R.id.action_listeAusListenFragment_to_meineListenFragment, null, null)
                    } else {
                        val dialog = MergeErrorDialog()
                        dialog.show(me.requireActivity().supportFragmentManager, "info")
                    }
                }
            }
            3 -> {
                // MeineListenDetailFragment
                val me = target as MeineListenDetailFragment
                val vm = me.viewModel
                // The cards are cleared on the main thread before the coroutine starts, and the
                // toast appears at once, not after the removal finishes.
                vm.cards.clear()
                Toast.makeText(me.requireContext(), me.getString(R.string.cards_outbox), Toast.LENGTH_LONG).show()
                // The removal runs on the IO dispatcher in a new scope that is not tied to the
                // fragment's lifecycle, so leaving the screen does not cancel it.
                CoroutineScope(Dispatchers.IO).launch(block = ListDetailRemovePlantsCoroutine(me))
            }
            4 -> {
                // VersionenFragment
                val me = target as VersionenFragment
                val list = me.selectedPlantIds
                // Null and empty both mean nothing is selected yet, so only the toast shows and no
                // navigation happens.
                if (list == null || list.isEmpty()) {
                    val toast = Toast.makeText(me.requireContext(), me.getString(R.string.not_yet_ready), Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    // The plant ids go under "selected_position", the same key kind 2 reads with
                    // getIntegerArrayList.
                    val bundle = bundleOf("selected_position" to me.selectedPlantIds)
                    // The controller is found from the clicked view rather than from the fragment.
                    val navController = Navigation.findNavController(v)
                    navController.navigate(R.id.action_versionenFragment_to_special_list_fragment, bundle, null)
                }
            }
            5 -> {
                // NeueListeFragment: save a new list
                val me = target as NeueListeFragment
                val vm = me.viewModel
                // The cards are cleared even when the name then turns out empty and no list is
                // saved.
                vm.cards.clear()
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                val listname : String = me.editName.text.toString()

                if (listname == "") {
                    // Userhint
                    val dialog = InfoDialog()
                    dialog.show(me.requireActivity().supportFragmentManager, "error_input")
                } else {
                    // The save runs in addNewList, not on this click.
                    CoroutineScope(Dispatchers.IO).launch { me.addNewList(listname) }
                }
            }
            else -> {
                val delegate = target as ClearTextEndIconDelegate

                val editText = delegate.editText
                // When editText is null, neither the text is cleared nor refreshIconState() is called.
                if(editText != null) {
                    // With a null Editable the clear is skipped by the safe call, but
                    // refreshIconState still runs.
                    editText.text?.clear()
                    delegate.refreshIconState()
                }

            }
        }
    }

}
