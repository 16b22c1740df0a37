/*
 * Handles clicks for many screens through one View.OnClickListener, where the constructor pairs an
 * owner object with an integer that picks the behaviour. Branches work directly on the owner's
 * public members: shared view model card lists, selection state, edit fields, shared preferences,
 * navigation bundles or text field end-icon delegates. Several branches start work on
 * Dispatchers.IO and update the UI at once without waiting for it. Branch 0 and branch 1 use the
 * fragment's lifecycleScope, while other branches use an unbound CoroutineScope. The navigation
 * branches pass plant ids to their destinations under "selected_position".
 */
package app.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.findNavController

import app.dialog.DownloadPicsDialog
import app.dialog.NoConnectionDialog
import app.lists.ListDetailPlantsCoroutine

import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.Sammlung
import ch.qualadex.florabox.ui.PflanzenFragment
import ch.qualadex.florabox.ui.cards.BoxFragment
import ch.qualadex.florabox.ui.cards.BoxFragmentClassic
import ch.qualadex.florabox.ui.cards.CardEditFragment
import ch.qualadex.florabox.ui.home.HomeFragment
import ch.qualadex.florabox.ui.meine.MeineListenDetailFragment
import ch.qualadex.florabox.ui.versionen.VersionenFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import textfield.DropdownMenuEndIconDelegate
import textfield.PasswordToggleEndIconDelegate

/**
 * Dispatches on kindOfFragment, and each branch casts fragments to the type that branch expects. A
 * mismatched pair throws ClassCastException. Any value other than 0 to 8 falls through to the
 * PasswordToggleEndIconDelegate branch.
 */
class ClickListener (val fragments: Any, val kindOfFragment: Int): View.OnClickListener{

    /**
     * From the clicked view only its context, window token and nav controller are used; all other
     * data comes from fragments.
     */
    override fun onClick(v: View) {
        when (kindOfFragment)
        {
            0 -> {
                // The catalogue's and the special list's fab_add_plants
                val fragment = fragments as Fragment
                // The view model is scoped to the activity, so its card and selection lists are
                // shared with the activity's other fragments.
                val viewModel = ViewModelProvider(fragment.requireActivity())[SharedViewModel::class.java]

                // These two strings are only fragment-manager tags for the dialog shown at the end
                // of this branch.
                val dialogIfPlantsAdded = "fab_add_plants"
                val dialogIfNoSelectionMade = "error_input"

                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)

                // The tag stays "error_input" unless a selection exists; the same
                // DownloadPicsDialog is shown in both cases, told apart only by this tag.
                var showDialog: String = dialogIfNoSelectionMade

                if (viewModel.selectedCardIds.isNotEmpty()) {
                    // Clearing cards first lets newCards rebuild the list from the new ids instead
                    // of appending to the old entries.
                    viewModel.cards.clear()
                    // The new card ids must be taken from selectedCardIds before the clear below, or
                    // filterNotNull would receive an empty collection.
                    viewModel.newCardIds =
                        viewModel.selectedCardIds.filterNotNull()
                    // After this clear, a second click without a new selection takes the
                    // "error_input" path.
                    viewModel.selectedCardIds.clear()

                    // newCards runs in the fragment's lifecycleScope and is cancelled with that
                    // lifecycle; the adapter notification below does not wait for it.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.newCards()
                    }

                    //benachrichtige Adapter über die geänderten Daten
                    fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter?.notifyDataSetChanged()
                    showDialog = dialogIfPlantsAdded
                }

                //überprüfe, ob Connection besteht. Wenn ja dann Dialog DownloadPicsDialog anzeigen, wenn nicht,
                //dann entsprechende Fehlermeldung ausgeben.
                val connectivityManager = fragment.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null result, as when there is no active network, makes the condition below
                // false and leads to NoConnectionDialog.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Only Wi-Fi or cellular transport counts as connected; a network with only
                // another transport, such as Ethernet, shows the no-connection dialog.
                if (networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                ) {
                    val addDialog = DownloadPicsDialog()
                    addDialog.show(fragment.requireActivity().supportFragmentManager, showDialog)
                }
                else {
                    val addDialog = NoConnectionDialog()
                    addDialog.show(fragment.requireActivity().supportFragmentManager, "no_connection")
                }
            }

            1 -> {
                val fragment = fragments as BoxFragment
                // With nothing selected, no coroutine is started and only a hint dialog is shown.
                if (fragment.isAnyCardSelected()) {
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.pushSelectedCardsOutOfBox()
                    }
                }
                else {
                    val text = fragment.getString(R.string.box_select_first_for_out)
                    fragment.showHintDialog(text)
                }
            }

            2 -> {
                val fragment = fragments as BoxFragmentClassic

                if (fragment.hasSelection()) {
                    // Unlike branch 1, this coroutine is not tied to the fragment's lifecycle, so
                    // the push continues after the fragment is gone.
                    CoroutineScope(Dispatchers.IO).launch {
                        fragment.pushSelectedCardsOutOfBox()
                    }
                } else {
                    val text = fragment.getString(R.string.box_select_first_for_out)
                    fragment.showMessage(text)
                }
            }

            3 -> {
                //Karte bearbeiten: Name, Notizen, Level und inBox aus den Eingabefeldern übernehmen und speichern

                val fragment = fragments as CardEditFragment

                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                // Every write below goes through a safe call, so a null card is left unchanged,
                // but the save coroutine still runs and passes nulls.
                val card = fragment.card

                //leere oder nur aus Leerzeichen bestehende Eingaben werden als null übernommen
                if (fragment.editName.text != null) {
                    // Blank text stores null; for example "   " gives null and "Abies" stores
                    // "Abies".
                    if (!fragment.editName.text.isBlank() && (fragment.editName.text.isNotEmpty()))
                    {
                        card?.synonym = fragment.editName.text.toString()
                    }
                    else {
                        card?.synonym = null
                    }
                }
                if (fragment.editNote1.text != null) {
                    if ((fragment.editNote1.text.isNotEmpty()) && (!fragment.editNote1.text.isBlank()))
                    {
                        card?.note1 = fragment.editNote1.text.toString()
                    }
                    else {
                        card?.note1 = null
                    }
                }
                if (fragment.editNote2.text != null) {
                    if ((fragment.editNote2.text.isNotEmpty()) && (!fragment.editNote2.text.isBlank()))
                    {
                        card?.note2 = fragment.editNote2.text.toString()
                    }
                    else {
                        card?.note2 = null
                    }
                }

                // The first checked button wins; if none is checked, level keeps its earlier
                // value.
                if (fragment.rb1.isChecked) {
                    card?.level = 1
                } else if (fragment.rb2.isChecked) {
                    card?.level = 2
                } else if (fragment.rb3.isChecked) {
                    card?.level = 3
                } else if (fragment.rb4.isChecked) {
                    card?.level = 4
                } else if (fragment.rb5.isChecked) {
                    card?.level = 5
                }

                if (fragment.toggleButtonInBox.isChecked) {
                    // The toggle is stored as an integer flag: 1 when checked and 0 otherwise.
                    card?.active = 1
                } else {
                    card?.active = 0
                }

                //Karte speichern
                CoroutineScope(Dispatchers.IO).launch {
                    // The save reads fragment.card again inside the coroutine, so it takes the
                    // values written above from that object.
                    val cardId = fragment.editCard.cardId

                    fragment.editCard.saveLocalCard(
                        cardId,
                        fragment.card?.level,
                        fragment.card?.active,
                        fragment.card?.note1,
                        fragment.card?.note2,
                        fragment.card?.synonym
                    )
                }

            }

            4 -> {
                //HomeFragment: zwischen Box und Listen umschalten

                val fragment = fragments as HomeFragment

                // The mode is read under the literal key "Box" and defaults to true when unset, so
                // each click flips between box and lists, starting with lists.
                if (fragment.sharedPref.getBoolean("Box", true)) {
                    //wenn true, dann stelle um auf Listen:
                    fragment.tvForSwitch.text = fragment.getString(R.string.listen_neu)
                    val editor = fragment.sharedPref.edit()
                    editor.putBoolean(
                        fragment.getString(R.string.box),
                        false
                    ) // value to store
                    editor.apply()
                    fragment.buttonSelectLists.visibility = View.VISIBLE
                    fragment.btHelp.visibility = View.VISIBLE

                } else {
                    fragment.tvForSwitch.text = fragment.getString(R.string.box_klassisch)
                    val editor = fragment.sharedPref.edit()
                    editor.putBoolean(fragment.getString(R.string.box), true) // value to store
                    editor.apply()
                    fragment.buttonSelectLists.visibility = View.GONE
                    fragment.btHelp.visibility = View.GONE
                }

                // This runs after apply, which updates the in-memory preferences at once, so
                // updateBoxMode sees the new value.
                fragment.updateBoxMode()

            }

            5 -> {
                val fragment = fragments as MeineListenDetailFragment

                // The card overview is cleared before ListDetailPlantsCoroutine puts the list's
                // plants into the box. The toast appears before that work finishes.
                fragment.viewModel.cards.clear()
                // The toast is shown right after the clear, while the list's plants are still
                // being placed in the box.
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.cards_inbox), Toast.LENGTH_LONG).show()

                // ListDetailPlantsCoroutine serves as the coroutine body, and the coroutine is not
                // bound to the fragment's lifecycle.
                CoroutineScope(Dispatchers.IO).launch(block = ListDetailPlantsCoroutine(fragment))

            }

            6 -> {
                val fragment = fragments as VersionenFragment
                // The destination reads the plant ids under "selected_position", as the list branch
                // below passes them.
                val bundle = bundleOf("selected_position" to fragment.selectedPlantIds)
                // The navigation action is resolved from the clicked view's nav controller, which
                // must belong to a NavHost.
                v.findNavController().navigate(R.id.action_versionenFragment_to_special_list_fragment, bundle)

            }

            7 -> {
                // In this branch fragments holds a collection object rather than a fragment, and
                // its id and plant list fill the bundle.
                val collection = fragments as Sammlung
                //für die Listen 15 und 16 wird kein Dialog angezeigt
                val flag = collection.id != 15 && collection.id != 16

                //Pflanzen der Liste und ob der Dialog angezeigt werden soll übergeben
                val bundle = bundleOf(
                    "selected_position" to collection.pflanzen,
                    "key_show_dialog" to flag
                )

                // For example, a collection with id 3 passes true for key_show_dialog, and one
                // with id 15 passes false.
                Navigation.findNavController(v).navigate(R.id.action_nav_listenDetail_to_specialList, bundle)
            }

            8 -> {
                // The dropdown delegate decides whether to show or hide, so this branch only
                // forwards the click.
                val delegate = fragments as DropdownMenuEndIconDelegate

                delegate.showHideDropdown()
            }
            else -> {

                // Every kindOfFragment not matched above arrives here, so the cast succeeds only
                // if fragments really is a PasswordToggleEndIconDelegate.
                val delegate = fragments as PasswordToggleEndIconDelegate
                val passwordText = delegate.editText

                // With no edit text attached, the click does nothing, not even refreshing the
                // icon.
                if (passwordText != null) {
                    // The cursor is read before the transformation is swapped so it can be put
                    // back afterwards; selectionEnd is -1 when there is no selection.
                    val textCursor = passwordText.selectionEnd
                    // if password currently hidden
                    if (passwordText.transformationMethod is PasswordTransformationMethod) {
                        // convert password to plain text
                        passwordText.transformationMethod = null
                    } else {
                        // hide password
                        passwordText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // The negative check stops setSelection from being called with -1 when the
                    // field had no cursor.
                    if (textCursor >= 0) {
                        passwordText.setSelection(textCursor)
                    }
                    // Called only when editText is non-null, after the visibility toggle.
                    delegate.refreshIconState()
                }
            }
        }
    }
}
