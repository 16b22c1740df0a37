/*
 * Shows the form for creating a new list from the cards currently selected in the activity-wide
 * SharedViewModel, and displays how many cards are selected. onViewCreated binds the title field,
 * four category radio buttons, the notes field and a checkbox to public lateinit fields, then
 * hands the fragment itself to a ClickHandler on the OK button. The fields are set only after the
 * view exists, so anything reading them through the fragment must run after onViewCreated.
 */
package ch.qualadex.florabox.uispecial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.listeners.SharedViewModel
import app.ui.handlers.ClickHandler
import ch.qualadex.florabox.R

class NeueListeFragment : Fragment() {

    companion object {
        const val INITIAL_VALUE = 0
    }
    lateinit var editName: EditText
    lateinit var rbAllg: RadioButton
    lateinit var rbBildung: RadioButton
    lateinit var rbNutzeng: RadioButton
    lateinit var rbVerbreitung: RadioButton
    lateinit var editNotes: EditText
    lateinit var checkPutInBox: CheckBox
    /**
     * Taken from the activity scope, so selectedCardIds holds the selection made on another screen
     * of the same activity.
     */
    val viewModel: SharedViewModel by viewModels({ requireActivity() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Active only while this view is resumed, and removed with it; it hides the search item
        // and passes every menu selection on.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            }

            override fun onPrepareMenu(menu: Menu) {
                menu.findItem(R.id.search)?.isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // Shows the number of selected cards as plain text; an empty selection shows "0".
        val countTotal = viewModel.selectedCardIds.size.toString()
        val numberNewList =  view.findViewById<TextView>(R.id.tv_new_list_numbers)
        numberNewList.text = countTotal
        editName = view.findViewById(R.id.et_new_list_title)
        rbAllg = view.findViewById(R.id.radioButton1_new_list)
        rbBildung = view.findViewById(R.id.radioButton2_new_list)
        rbNutzeng = view.findViewById(R.id.radioButton3_new_list)
        rbVerbreitung = view.findViewById(R.id.radioButton4_new_list)
        editNotes = view.findViewById(R.id.editText_new_list_notes)
        checkPutInBox = view.findViewById(R.id.checkBox1_new_lists)
        // The handler gets the whole fragment, so it can reach the bound input fields above.
        val okButton = view.findViewById<Button>(R.id.button_new_lists_ok)
        okButton.setOnClickListener(
            ClickHandler(this, 5))





    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Not attached to the container here; the fragment manager inserts the view itself.
        return inflater.inflate(R.layout.fragment_neue_liste, container, false)
    }



}
