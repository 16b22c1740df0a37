/*
 * Edits a saved list that arrives as JSON: it is parsed into myList, and its title, note and
 * category fill the form. Pressing OK copies the form back into myList on the main thread and then
 * starts ListSaveCoroutine on the IO dispatcher within the fragment's lifecycleScope. A nested
 * MenuProvider hides the search item while the view is resumed.
 */
package ch.qualadex.florabox.ui.meine

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.lists.ListSaveCoroutine
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeineListenEditFragment : Fragment() {

    lateinit var editName: EditText
    lateinit var rbAllg: RadioButton
    lateinit var rbBildung: RadioButton
    lateinit var rbNutzeng: RadioButton
    lateinit var rbVerbreitung: RadioButton
    lateinit var editNotes: EditText

    lateinit var myList: MeineListe

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // MenuProvider here is the nested class below, which shadows the androidx interface of the
        // same name. That is why the nested class names the interface by its full package.
        requireActivity().addMenuProvider(MenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)

        editName = view.findViewById(R.id.et_new_list_title)
        rbAllg = view.findViewById(R.id.radioButton1_new_list)
        rbBildung = view.findViewById(R.id.radioButton2_new_list)
        rbNutzeng = view.findViewById(R.id.radioButton3_new_list)
        rbVerbreitung = view.findViewById(R.id.radioButton4_new_list)
        editNotes = view.findViewById(R.id.editText_new_list_notes)

        val btnOk = view.findViewById<Button>(R.id.button_new_lists_ok)
        // The listener is set before myList is assigned further down. This holds because clicks
        // can only arrive after onViewCreated has returned.
        btnOk.setOnClickListener {

            myList.title = editName.text.toString()
            myList.note = editNotes.text.toString()
            // The first checked button wins, in this order. If none is checked, the category
            // becomes an empty string. This happens, for example, when the loaded category matched
            // no tag in the when below, so no button was preset.
            val category = when {
                rbAllg.isChecked -> getString(R.string.tag_allg)
                rbBildung.isChecked -> getString(R.string.tag_bildung)
                rbNutzeng.isChecked -> getString(R.string.tag_nutzung)
                rbVerbreitung.isChecked -> getString(R.string.tag_areale)
                else -> ""
            }
            myList.categorie = category

            // ListSaveCoroutine writes the edited list into lists.json and goes back to the lists.
            lifecycleScope.launch(Dispatchers.IO, block = ListSaveCoroutine(this))
        }

        val detailAsText = arguments?.getString("selected_position")
        // Gson builds a fresh MeineListe from the argument text, so the edits go to this copy and
        // not to the object held by the detail screen.
        myList = Gson().fromJson(detailAsText, MeineListe::class.java)

        editName.text = Editable.Factory.getInstance().newEditable(myList.title)
        editNotes.text = Editable.Factory.getInstance().newEditable(myList.note)

        when (myList.categorie) {
            getString(R.string.tag_allg) -> rbAllg.isChecked = true
            getString(R.string.tag_bildung) -> rbBildung.isChecked = true
            getString(R.string.tag_nutzung) -> rbNutzeng.isChecked = true
            getString(R.string.tag_areale) -> rbVerbreitung.isChecked = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_meine_listen_edit, container, false)
    }

    class MenuProvider : androidx.core.view.MenuProvider {
        override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        }

        override fun onPrepareMenu(menu: Menu) {

            val item = menu.findItem(R.id.search)
            item?.setVisible(false)

        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return false
        }
    }


    companion object {
        const val NO_FLAG = 0

    }
}
