/*
 * Shows the detail screen for one plant list, parsed from a JSON argument into a Sammlung in
 * onViewCreated. That object drives everything: a progress bar and count against the list's
 * target, a category title and icon, up to three link buttons, and German or other-language texts
 * chosen by the device locale. onCreateView only inflates the layout, and onViewCreated then binds
 * the lateinit view fields, so those fields are usable only after the view exists. Click behaviour
 * for saving, links and the add button is handed to listener objects that receive the Sammlung.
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.dialog.DetailClickListener
import app.dialog.LinkOpenClickListener
import app.listeners.ClickListener
import app.listeners.SharedViewModel
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.Sammlung
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import java.util.Locale

class ListenDetailFragment : Fragment() {

    companion object {
        const val INITIAL_VALUE = 0
    }
    lateinit var imageView: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var linkButton1: Button
    lateinit var linkButton2: Button
    lateinit var linkButton3: Button
    lateinit var categoryTitle: TextView
    lateinit var listTitle: TextView
    lateinit var infoText: TextView
    lateinit var countText: TextView
    lateinit var moreText: TextView

    /**
     * Scoped to the activity rather than this fragment, so it is the same SharedViewModel instance
     * other fragments of that activity get.
     */
    val viewModel: SharedViewModel by viewModels({ requireActivity() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

            // Tied to viewLifecycleOwner with RESUMED, so the provider is active only while this
            // view is resumed and is removed with the view; it only hides the search item.
            requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                }

                override fun onPrepareMenu(menu: Menu) {
                    menu.findItem(R.id.search)?.isVisible = false
                }

                // Returning false leaves every menu selection to other providers or the activity.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return false
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED)


            val bundle = arguments
            // The arguments must carry a JSON string under "selected_position"; the parsed
            // Sammlung is the only data source for the rest of this method.
            val result: Sammlung = Gson().fromJson(bundle?.getString("selected_position"), Sammlung::class.java)
            imageView = view.findViewById(R.id.iv_listdetail)
            progressBar = view.findViewById(R.id.pb_listdetail)
            val saveButton = view.findViewById<Button>(R.id.bt_listdetail)
            saveButton.setOnClickListener(
                ClickListener(result, 7))
            linkButton1 = view.findViewById(R.id.bt_listdetail_link1)
            linkButton2 = view.findViewById(R.id.bt_listdetail_link2)
            linkButton3 = view.findViewById(R.id.bt_listdetail_link3)
            categoryTitle = view.findViewById(R.id.tv_listdetail_cat1)
            listTitle = view.findViewById(R.id.tv_listdetail_name1)
            infoText = view.findViewById(R.id.tv_listdetail_name2)
            countText = view.findViewById(R.id.tv_listdetail_anzahl)
            moreText = view.findViewById(R.id.tv_listdetail_more)
            val linkTitle = view.findViewById<TextView>(R.id.tv_listdetail_link)
            // Null when the list has no pflanzen array; the count text then formats that null.
            val numberOfPlants = result.pflanzen?.size
            val target = result.zielzahl
            // A null target leaves bar and count at their layout defaults; a target of zero or
            // less fills the bar and shows only the count, which also avoids dividing by zero.
            if (target != null) {
                if (target >0)  {
                    run {
                        if (numberOfPlants != null) {
                            // Integer math, multiplied before dividing: 3 plants with target 8
                            // gives 300/8 = 37. Above the target the value exceeds 100.
                            progressBar.progress = numberOfPlants * 100/target
                        }
                        countText.text =
                            getString(R.string.list_total_of_target, numberOfPlants, target)
                    }
            } else {
                    progressBar.progress = 100
                    countText.text = getString(R.string.list_anzahl, numberOfPlants)

                }
            }
            // The category string is compared with localized tag resources; a category matching
            // none keeps the layout's default title and image.
            if (result.kategorie == getString(R.string.tag_bildung)) {
                categoryTitle.text = getString(R.string.listen_bildung_title)
                imageView.setImageResource(R.drawable.ic_menu_home)
            } else if (result.kategorie == getString(R.string.tag_nutzung)) {
                categoryTitle.text = getString(R.string.listen_nutzung_title)
                imageView.setImageResource(R.drawable.ic_nature)
            } else if (result.kategorie == getString(R.string.tag_areale)) {
                categoryTitle.text = getString(R.string.listen_areale_title)
                imageView.setImageResource(R.drawable.ic_map)
            }


            // Without links, or with an empty list, all three buttons keep their layout state.
            if ( result.link!= null && result.link!!.isNotEmpty()) {
                // last index of the link list: 1 means two links, 2 means three links
                val lastIndex = result.link!!.lastIndex
                linkButton1.isEnabled = true
                linkButton1.text  = result.link!![0]
                linkButton1.setOnClickListener(LinkOpenClickListener(result, this, 0))
                // Only a last index of exactly 1 or 2 reveals more buttons, so a single link, or
                // more than three, shows only the first button.
                if (lastIndex == 1){
                    linkButton2.visibility = View.VISIBLE
                    linkButton2.text  = result.link!![1]
                    linkButton2.setOnClickListener(DetailClickListener(result, this))

                } else if (lastIndex == 2) {
                    linkButton2.visibility = View.VISIBLE
                    linkButton2.text  = result.link!![1]
                    linkButton2.setOnClickListener(DetailClickListener(result, this))
                    linkButton3.visibility = View.VISIBLE
                    linkButton3.text  = result.link!![2]
                    linkButton3.setOnClickListener(LinkOpenClickListener(result, this, 1))
                }
            }
            // displayLanguage is written in the default locale's own language, so it reads
            // "Deutsch" only when the device language is German; that case uses the German fields
            // and every other case uses the English ones.
            if (Locale.getDefault().displayLanguage == "Deutsch") {
                (activity as AppCompatActivity).supportActionBar?.title =
                    result.listenname
                listTitle.text = result.listenname
                infoText.text = result.beschreibung
                // With no extra text the view is removed from the layout entirely, not just left
                // empty.
                if (result.mehr == null) {
                    moreText.visibility = View.GONE;
                } else {
                    moreText.text = result.mehr
                }
            }
            else{
                (activity as AppCompatActivity).supportActionBar?.title = result.listname
                listTitle.text = result.listname

                infoText.text = result.description
                // Same rule as the German branch: a missing "more" text hides the view instead of
                // showing an empty line.
                if (result.more == null) {
                    moreText.visibility = View.GONE;
                } else
                 moreText.text = result.more

            }
            val fabButton = view.findViewById<FloatingActionButton>(R.id.fab_add_list)
            // This DetailClickListener takes the fragment first and then the list, the reverse of
            // the order used for the second link button.
            fabButton.setOnClickListener(DetailClickListener(this, result))



     }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_listen_detail, container, false)
    }



}
