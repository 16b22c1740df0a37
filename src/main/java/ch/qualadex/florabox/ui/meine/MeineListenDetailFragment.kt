/*
 * Shows one saved list that arrives as JSON. Gson parses it into myList, and its title, note,
 * dates, plant count and category are written into the views, with the category choosing a title
 * string and an icon. The edit menu item serializes the list again and sends it to the edit
 * screen, and the species button sends its plants. Both use the same "selected_position" key that
 * this screen reads. The two floating buttons are handed to helper objects along with this
 * fragment.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import app.listeners.ClickListener
import app.listeners.SharedViewModel
import app.ui.handlers.ClickHandler

class MeineListenDetailFragment : Fragment() {

    lateinit var myList: MeineListe
    lateinit var tvMyCat: TextView
    lateinit var ivMyCat: ImageView

    /**
     * Scoped to the host activity, so fragments of that activity that use activityViewModels share
     * this one instance.
     */
    val viewModel: SharedViewModel by activityViewModels()

    var gson: Gson = Gson()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // The provider is registered before myList is assigned below. It only acts from RESUMED
        // onward, after onViewCreated has finished, so the edit branch finds myList set.
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.my_lists_details, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                val item = menu.findItem(R.id.search)
                item?.setVisible(false)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.edit -> {
                        // Serializes the current myList object rather than reusing the argument
                        // text it was parsed from.
                        val mListAsText = gson.toJson(myList)
                        val bundle = bundleOf("selected_position" to mListAsText)
                        findNavController()
                            .navigate(R.id.action_meineListenDetailFragment_to_meineListenEditFragment, bundle, null)

                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // the list arrives as JSON under this key
        val detailAsText = arguments?.getString("selected_position")
        myList = gson.fromJson(detailAsText, MeineListe::class.java)

        val speciesButton = view.findViewById<Button>(R.id.bt_my_species)
        // plants is copied into an ArrayList, a Serializable type that bundleOf can put into the
        // Bundle.
        speciesButton.setOnClickListener { findNavController().navigate(R.id.action_meineListenDetailFragment_to_meineListenSpeciesFragment,
            bundleOf("selected_position" to ArrayList(myList.plants))) }

        view.findViewById<TextView>(R.id.tv_my_name).text = myList.title
        view.findViewById<TextView>(R.id.tv_my_note).text = myList.note
        view.findViewById<TextView>(R.id.tv_my_datum).text = myList.date

        // A list that was never modified has a null modifydate and shows the dot_dot_dot
        // placeholder instead.
        view.findViewById<TextView>(R.id.tv_my_datum2).text = myList.modifydate ?: getString(R.string.dot_dot_dot)

        view.findViewById<TextView>(R.id.tv_my_anzahl).text = myList.plants.size.toString()

        tvMyCat = view.findViewById(R.id.tv_my_cat)
        ivMyCat = view.findViewById(R.id.iv_my_cat)
        val category = myList.categorie

        // Each branch compares categorie with a tag resource string. For example, a categorie
        // equal to tag_nutzung shows listen_nutzung_title and the nature icon. There is no else
        // branch, so an empty or unknown category leaves the text and image as the layout defines
        // them.
        when (category) {

            getString(R.string.tag_allg) -> {
                    tvMyCat.text = getString(R.string.listen_allg)
                    ivMyCat.setImageResource(R.drawable.ic_menu_lists)
            }

            getString(R.string.tag_bildung) -> {
                    tvMyCat.text = getString(R.string.listen_bildung_title)
                    ivMyCat.setImageResource(R.drawable.ic_menu_home)
            }

            getString(R.string.tag_nutzung) -> {
                    tvMyCat.text = getString(R.string.listen_nutzung_title)
                    ivMyCat.setImageResource(R.drawable.ic_nature)
            }

            getString(R.string.tag_areale) -> {
                    tvMyCat.text = getString(R.string.listen_areale_title)
                    ivMyCat.setImageResource(R.drawable.ic_map)
            }
        }

        // Into the box (ClickListener kind 5) and out of it (ClickHandler kind 3)
        view.findViewById<FloatingActionButton>(R.id.fab_my_add).setOnClickListener(ClickListener(this, 5))
        view.findViewById<FloatingActionButton>(R.id.fab_my_minus).setOnClickListener(ClickHandler(this, 3))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_meine_listen_detail, container, false)
    }



    companion object {
        const val NO_FLAG = 0

    }
}
