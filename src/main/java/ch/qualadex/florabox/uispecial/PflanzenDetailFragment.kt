/*
 * Shows one plant's details and its learning card, and adds an action bar menu for the card's
 * notes and pictures. onViewCreated registers the menu, then starts a main-scope coroutine that
 * loads the plant by the "selected_position" argument. It fills the name, description, habitus,
 * origin and family views, sets up the browse and IPNI buttons, and looks up the card. The card
 * field and tvTitle are written by that coroutine and read later by the menu handlers, so the
 * handlers treat a null card as "no card or not loaded yet". The pictures action runs on
 * Dispatchers.IO, drops picture entries whose files are missing, fills the shared view model's
 * bitmap cache and switches back to Main to navigate.
 */
package ch.qualadex.florabox.uispecial

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import app.card.PlantTextFormatter
import app.dialog.SearchOnClickListener
import app.listeners.ButtonActionListener
import app.listeners.SharedViewModel
import app.plantdata.Area
import app.plantdata.Card
import app.plantdata.Description
import app.plantdata.Designation
import app.plantdata.Habitus
import app.storage.FileStore
import app.ui.lists.ItemClickListener
import ch.qualadex.florabox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

class PflanzenDetailFragment : Fragment() {
    private lateinit var tvTitle: TextView
    private var tvFamily: TextView? = null
    private lateinit var tvName2: TextView
    private lateinit var tvName3: TextView
    private lateinit var tvSynonym: TextView
    private lateinit var tvHabitus: TextView
    private lateinit var tvHeimat: TextView
    private lateinit var tvDescription: TextView
    private lateinit var btBrowse: Button
    private lateinit var btIpni: Button
    /**
     * These three radio buttons are bound only inside the coroutine started in onViewCreated;
     * reading them before it runs throws UninitializedPropertyAccessException.
     */
    lateinit var rbtGoogle: RadioButton
    lateinit var rbtWiki: RadioButton
    lateinit var rbtSite: RadioButton
    /**
     * Set from the R.string.sprache resource in onCreateView; the description texts below choose
     * their language by Locale.getDefault() instead.
     */
    var isGerman = false
    /**
     * Stays null until the detail coroutine has looked up the card, and also when the plant has no
     * card; both menu actions check it before use.
     */
    private var card: Card? = null
    private val viewModel: SharedViewModel by activityViewModels()

    /**
     * Builds a two-button dialog: OK uses ButtonActionListener.ACTION_DETAIL, and the second
     * button hands this fragment and 4 to FragmentDialogListener.
     */
    fun showWebNotDefinedDialog() {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setTitle(getString(R.string.pref_web_not_defined))
        dialogBuilder.setMessage(getString(R.string.pref_web_with_google_hint))
        dialogBuilder.setPositiveButton(getString(R.string.ok), ButtonActionListener.ACTION_DETAIL)
        dialogBuilder.setNegativeButton(getString(R.string.pref_web_now),
            app.session.FragmentDialogListener(this,4))
        dialogBuilder.show()
    }

    /**
     * Generic one-button dialog whose title and text are both given by the caller.
     */
    private fun showMessageDialog(message: String, hint: String) {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setTitle(message)
        dialogBuilder.setMessage(hint)
        dialogBuilder.setPositiveButton(getString(R.string.ok), ButtonActionListener.ACTION_DETAIL)
        dialogBuilder.show()
    }

    /**
     * Inflates without attaching (false), because the fragment manager adds the returned view to
     * the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        //get the language
        if (getString(R.string.sprache) == "de") {
            isGerman = true
        }
        return inflater.inflate(R.layout.fragment_pflanzen_detail, container,
            false)
    }

    /**
     * The provider is bound to viewLifecycleOwner at RESUMED, so its items exist only while the
     * view is resumed and it is removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // create action bar menu with card notes and card pictures actions
        requireActivity().addMenuProvider(object : MenuProvider
        { override fun onPrepareMenu(menu: Menu) {
            // hide the search and enable the pictures action as given by the arguments
            menu.findItem(R.id.search)?.isVisible = false
            val picturesItem = menu.findItem(R.id.card_pics)
            // getBoolean returns true when the key is absent, so showPics is null only when the
            // fragment has no arguments; then the item's enabled state is left unchanged.
            val showPics = arguments?.getBoolean(getString(R.string.plant_details_show_pics), true)
            if (showPics != null)
                { picturesItem.setEnabled(showPics) }
        }
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.card_detail, menu)
            } // Handle the menu selection
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.card_notes -> {
                        // A tap that comes before the detail coroutine has set card, or for a
                        // plant with no card, shows the edit hint instead of navigating.
                        if (card == null) {
                            showMessageDialog(
                                getString(R.string.plant_details_card_edit),
                                getString(R.string.plant_details_hint_edit)
                            )
                        } else {
                            // The card's plantId is passed as an Int under "selected_position",
                            // the same key this fragment reads its own argument from.
                            val bundle =
                                bundleOf("selected_position" to card!!.plantId)
                            findNavController().navigate(
                                R.id.action_pflanzenDetailFragment_to_cardEditFragment, bundle, null)
                        }
                        return true
                    }
                    R.id.card_pics -> {
                        if (card == null) {
                            showMessageDialog(
                                getString(R.string.error_no_pics),
                                getString(R.string.plant_details_no_card_no_pics))
                        } else {
                            // The learning stack is replaced by a one-element list holding this
                            // card's plantId, which the coroutine then reads back as cardId.
                            viewModel.learningStack?.clear()
                            viewModel.learningStack = card?.plantId?.let { mutableListOf(it) }
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                // 0 means "no id": if the stack is empty, plantPictures stays
                                // cleared and the empty-picture dialog is shown below.
                                var cardId: Int? = 0
                                viewModel.plantPictures?.clear()
                                if (!viewModel.learningStack.isNullOrEmpty()) {
                                    cardId = viewModel.learningStack?.get(0)
                                }
                                if (cardId != 0) {
                                    viewModel.plantPictures = cardId?.let {
                                        viewModel.repository.floraDao.getPictures(
                                            it
                                        )?.toMutableList()
                                    }
                                }
                                // control if picture files are available in storage
                                val filesDir: File? = requireActivity().
                                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                // When external picture storage is unavailable, fileStore stays
                                // null, so no entries are dropped and no bitmaps are loaded, yet
                                // navigation still happens if pictures were found.
                                var fileStore: FileStore? = null
                                if (filesDir != null) { fileStore = FileStore(filesDir) }
                                //controlling and correction of picture cards whose files are missing
                                if (!viewModel.plantPictures.isNullOrEmpty()) {
                                    // Collects the recordIds of entries whose file is absent;
                                    // entries with a null fileName or null recordId are always
                                    // kept.
                                    val deleted = ArrayList<Int>()
                                    viewModel.plantPictures?.forEach {
                                        val fileName = it.fileName
                                        if (fileName != null) {
                                            if(fileStore != null) {
                                                if (!fileStore.exists(fileName)) {
                                                    it.recordId?.let { id -> deleted.add(id) }
                                                }
                                            }
                                        }
                                    }
                                    // remove all picture cards without files
                                    if (deleted.isNotEmpty()) {
                                        // Only the view model list is changed here. Example:
                                        // pictures with ids 7, 8 and 9 where only 8's file is
                                        // missing gives deleted = [8]; since 3 ≠ 1, picture 8 is
                                        // removed and 7 and 9 remain.
                                        if (viewModel.plantPictures?.size == deleted.size) {
                                            viewModel.plantPictures?.clear()
                                        } else {
                                            deleted.forEach { id ->
                                                val remove =
                                                    viewModel.plantPictures?.firstOrNull { picture -> picture.recordId == id }
                                                if (remove != null) {
                                                    viewModel.plantPictures?.remove(remove)
                                                }
                                            }
                                        }
                                    }
                                } // end of controlling and correction
                                if (!viewModel.plantPictures.isNullOrEmpty()) {
                                    if (fileStore != null) {
                                        // When no bitmap loads, bitmapCache keeps whatever it held
                                        // before, but navigation still goes ahead because
                                        // plantPictures is non-empty.
                                        val bitmapMap =
                                            fileStore.loadBitmaps(viewModel.plantPictures!!)
                                        // set viewModel value
                                        if (bitmapMap.isNotEmpty()) {
                                            // bitmapCache is not replaced when no bitmap could be
                                            // loaded.
                                            viewModel.bitmapCache = bitmapMap
                                        }
                                    }
                                    // start next fragment
                                    withContext(Dispatchers.Main) {
                                        // The title text, as a String, is sent under
                                        // "selected_position"; tvTitle is set whenever card is
                                        // non-null, since both come from a non-null plant.
                                        val bundleMedium =
                                            bundleOf("selected_position" to
                                                    tvTitle.text.toString())
                                        findNavController().navigate(
                                            R.id.action_pflanzenDetailFragment_to_showPlantsFragment,
                                            bundleMedium, null
                                        )
                                    }
                                } else {
                                    // Dialogs must be shown on the main thread, so this switches
                                    // back from the IO dispatcher.
                                    withContext(Dispatchers.Main) {
                                        showMessageDialog(getString(R.string.error_no_pics),
                                            getString(R.string.plant_details_no_pics_stored)
                                        )
                                    }
                                }
                            }
                        }
                        return true
                    }
                }
                // Returning false for other item ids lets the activity or other providers handle
                // them.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // create details
        // get preference values
        val context = requireContext()
        val preference =
            PreferenceManager.getDefaultSharedPreferences(context)
        // If the fragment has no activity, onViewCreated returns here after registering the menu,
        // and no details are loaded.
        val sharedPrefFile: SharedPreferences =
            activity?.
            getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE) ?: return
        // set plant designations
        val plantId = arguments?.getInt("selected_position")
        // lifecycleScope.launch runs on the main dispatcher by default, so the views can be
        // touched directly; the launch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            var plant: Designation? = null
            if (plantId != null) { plant = viewModel.loadPlant(plantId) }
            btIpni = view.findViewById(R.id.buttonIpni)
            btIpni.setOnClickListener(ItemClickListener(this@PflanzenDetailFragment,
                plant, 2))
            btBrowse = view.findViewById(R.id.bt_browse)
            rbtGoogle = view.findViewById(R.id.bt_google)
            rbtWiki = view.findViewById(R.id.bt_wiki)
            rbtSite = view.findViewById(R.id.bt_my_site)
            // Stored choice 0, 1 or 2 selects Google, Wiki or the user's site; any other value
            // leaves all three unchecked, as in the layout.
            val website = sharedPrefFile.getInt(getString(R.string.pref_website), 0)
            when(website) {
                0 -> rbtGoogle.isChecked = true
                1 -> rbtWiki.isChecked = true
                2 -> rbtSite.isChecked = true
            }
            // The listener receives the plant even when it is null, together with both preference
            // stores it reads from.
            val searchClickListener: View.OnClickListener =
                SearchOnClickListener(this@PflanzenDetailFragment, sharedPrefFile, plant,
                preference)
            btBrowse.setOnClickListener(searchClickListener)
            val formatter = PlantTextFormatter()
            if (plant != null) {
                val title = formatter.formatPlantName(plant)
                val show = preference.getString(getString(R.string.shared_key_name),
                    getString(R.string.name_bot))
                // The default setting is the botanical name; a stored value matching none of the
                // three keeps the current action bar title.
                if (show == getString(R.string.name_bot)) {
                    (activity as AppCompatActivity).supportActionBar?.title = title
                } else if (show == getString(R.string.name_de)) {
                    (activity as AppCompatActivity).supportActionBar?.title =
                        plant.designationDe
                } else if (show == getString(R.string.name_en)) {
                    (activity as AppCompatActivity).supportActionBar?.title =
                        plant.designationEn
                }
                tvFamily = view.findViewById(R.id.tv_detail_fam)
                tvTitle = view.findViewById(R.id.tv_detail_bez)
                tvTitle.text = title
                tvName2 = view.findViewById(R.id.tv_detail_bez2)
                tvName2.text = plant.designationDe
                tvName3 = view.findViewById(R.id.tv_detail_bez3)
                tvName3.text = plant.designationEn
                tvSynonym = view.findViewById(R.id.tv_detail_syn)
                tvSynonym.text = plant.designationSyn
                tvDescription = view.findViewById(R.id.tv_detail_beschreibung)
                tvHabitus = view.findViewById(R.id.tv_detail_habitus)
                tvHeimat = view.findViewById(R.id.tv_detail_heimat)
                // Only the label is set here; the area name is appended after the description
                // lookup, giving "label: name".
                tvHeimat.text = getString(R.string.heimat)
            }
            // get descriptions for plant
            var description: Description? = null
            var habitus: Habitus? = null
            var area: Area? = null
            // Each lookup depends on the previous one: no recordId means no description, and with
            // it no habitus and no area, so those views get null text.
            if (plant != null) { description = plant.recordId?.let {
                    viewModel.repository.floraDao.loadDescription(it) }
                habitus = description?.habitus?.let { viewModel.repository.floraDao.loadHabitus(it) }
                area = description?.originId?.let {
                    viewModel.repository.floraDao.loadArea(it) }
                if (Locale.getDefault().language == "de") {
                    tvDescription.text = description?.let { formatter.formatGermanDescription(it) }
                    tvHabitus.text = habitus?.deHabitus
                    // A missing area still appends ": ", so the label is followed by an empty
                    // name.
                    tvHeimat.append(": " + (area?.deName ?: ""))
                } else {
                    tvDescription.text = description?.let { formatter.formatEnglishDescription(it) }
                    tvHabitus.text = habitus?.enHabitus
                    tvHeimat.append(": " + (area?.enName ?: ""))
                }
            }
            // For a null plant, tvFamily was never bound, so the safe call skips the assignment.
            val family = plant?.familyId?.let { viewModel.repository.floraDao.loadFamily(it) }
            tvFamily?.text = family?.botFamilyName
            // handling of the plant's card
            card = plant?.recordId?.let { viewModel.loadCardEntry(it) }
            if (card != null) {
                val ivStar = view.findViewById<ImageView>(R.id.iv_level)
                ivStar.visibility = View.VISIBLE
                // Levels 2 to 5 each map to their own drawable; any other level keeps the image
                // set in the layout.
                when (card!!.level) {
                    2 -> {
                        ivStar.setImageResource(R.drawable.ic_card_level2) }
                    3 -> {
                        ivStar.setImageResource(R.drawable.ic_card_level3) }
                    4 -> {
                        ivStar.setImageResource(R.drawable.ic_card_level4) }
                    5 -> {
                        ivStar.setImageResource(R.drawable.ic_card_level5) }
                }
                val tvPass = view.findViewById<TextView>(R.id.tv_card_1)
                // Active cards show the level text and tint the star. Any other active value shows
                // the level between two text parts, e.g. level 3 gives meine_karte_2_1 + "3" +
                // meine_karte_2_2.
                if (card!!.active == 1) {
                    tvPass.text = getString(R.string.meine_karte_1_)+card!!.level
                    ivStar.setColorFilter(ContextCompat.getColor(view.context, R.color.secondaryLightColor))
                } else {
                    val delay = getString(R.string.meine_karte_2_1)+card!!.level +
                            getString(R.string.meine_karte_2_2)
                    tvPass.text = delay
                }
                // Each optional card field is made visible only when it holds a value, so the
                // layout's default visibility applies to empty fields.
                if (card!!.synonym != null) {
                    val tvSyno = view.findViewById<TextView>(R.id.tv_card_syn)
                    tvSyno.text = card!!.synonym
                    tvSyno.visibility = View.VISIBLE
                }
                // Each note is shown under its own heading string, with a line break between them.
                if (card!!.note1 != null) {
                    val tvNote1 = view.findViewById<TextView>(R.id.tv_card_note1)
                    val note = getString(R.string.meine_karte_4)+'\n'+card!!.note1
                    tvNote1.text = note
                    tvNote1.visibility = View.VISIBLE
                }
                if (card!!.note2 != null) {
                    val tvNote2 = view.findViewById<TextView>(R.id.tv_card_note2)
                    val note = getString(R.string.meine_karte_5)+'\n'+card!!.note2
                    tvNote2.text = note
                    tvNote2.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object { const val NO_POSITION = 0
        const val DEFAULT_VALUE = 0 } }
