/*
 * Shows the form for a new list built from earlier selected rows. It displays how many positions
 * arrived under the "selected_position" argument, binds the name, note and four category fields,
 * and hands the OK button to a ClickHandler together with this fragment and 2. While the view is
 * at least resumed, a menu provider hides the search item. Every field is set in onViewCreated,
 * after onCreateView has inflated the layout, so reading one earlier throws
 * UninitializedPropertyAccessException.
 */
package ch.qualadex.florabox.ui.meine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.handlers.ClickHandler

import ch.qualadex.florabox.R

class ListeAusListenFragment : Fragment() {

    lateinit var editName: EditText
    lateinit var rbAllg: RadioButton
    lateinit var rbBildung: RadioButton
    lateinit var rbNutzeng: RadioButton
    lateinit var rbVerbreitung: RadioButton
    lateinit var editNotes: EditText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The provider is bound to viewLifecycleOwner, so it is removed with the view and not
        // stacked again each time the view is recreated. Returning false from onMenuItemSelected
        // leaves every item to other providers.
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
            }

            override fun onPrepareMenu(menu: Menu) {

                val item = menu.findItem(R.id.search)
                item?.setVisible(false)

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val numberNewList = view.findViewById<TextView>(R.id.tv_new_list_numbers)
        val args = arguments
        val selectedPosition = args?.getIntegerArrayList("selected_position")

        // Three selected positions show "3". With no arguments or no such list the value is null,
        // and toString() turns it into the text "null".
        numberNewList.text = (if ((args != null) && (selectedPosition != null)) selectedPosition.count() else null).toString()

        editName = view.findViewById(R.id.et_new_list_title)


        rbAllg = view.findViewById(R.id.radioButton1_new_list)
        rbBildung = view.findViewById(R.id.radioButton2_new_list)
        rbNutzeng = view.findViewById(R.id.radioButton3_new_list)
        rbVerbreitung = view.findViewById(R.id.radioButton4_new_list)

        editNotes = view.findViewById(R.id.editText_new_list_notes)

        val btnOk = view.findViewById<Button>(R.id.button_new_lists_ok)
        btnOk.setOnClickListener(ClickHandler(this, 2))
    }



    companion object {
        const val NO_FLAG = 0

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_liste_aus_listen, container, false)
    }

}
