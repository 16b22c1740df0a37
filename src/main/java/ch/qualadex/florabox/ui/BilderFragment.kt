/*
 * Counts picture files in the app's external pictures directory and checks them against the
 * picture names of the active box plants, of the plants in the saved lists read from lists.json,
 * and of all stored plants. It shows these counts and pre-selects the load or delete option that
 * applies. onAttach binds the host activity as TaskListener, onCreateView wires both buttons,
 * onViewCreated looks up the views, and onStart then runs the counting on IO and writes the
 * results on Main. A load click hands a type code and the list plant ids to the host; a delete
 * click removes every picture whose name is not in a keep set built on a background coroutine. The
 * view model's isCheckingPictures flag gates both onStart and onClick, and selectedPlantIds is
 * filled in onStart and read in onClick.
 */
package ch.qualadex.florabox.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dialog.InfoDialog
import app.storage.FileStore
import app.listeners.SharedViewModel
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows how many plant pictures are stored or missing and lets the user
 * request a download of missing pictures or delete pictures that are not used.
 */
class BilderFragment : Fragment(), View.OnClickListener {

    /** Receives the picture download requests; type: 1 = box, 2 = box and lists, 3 = all */
    interface TaskListener {
        /**
         * plantIds is always the set of plant ids gathered from the saved lists, whatever the
         * type; the host picks the scope from the type code.
         */
        fun onTaskRequested(caller: Fragment, type: Int, plantIds: Set<Int>)
    }
    /**
     * Set in onAttach, so it is available before any button can be clicked.
     */
    private lateinit var taskListener: TaskListener

    // -------- Views ----------
    private lateinit var tvMissingBox: TextView
    private lateinit var tvMissingList: TextView
    private lateinit var tvMissingTotal: TextView
    private lateinit var tvStoredTotal: TextView
    private lateinit var tvUsedBox: TextView
    private lateinit var tvUsedList: TextView
    private lateinit var rbLoadForBox: RadioButton
    private lateinit var rbLoadForBoxLists: RadioButton
    private lateinit var rbLoadAll: RadioButton
    private lateinit var rbDeleteKeepList: RadioButton
    private lateinit var rbDeleteKeepBox: RadioButton

    // -------- State holders --------
    private val selectedPlantIds = CopyOnWriteArraySet<Int>()          // plant ids of all saved lists

    // view model shared with the activity
    val bilderViewModel: SharedViewModel by activityViewModels()

    /**
     * Fails fast if the host activity does not implement TaskListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The rethrown exception keeps the activity's toString and appends a localized message.
        taskListener = try { context as TaskListener } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + getString(R.string.exception_class_cast))
        }
    }

    /**
     * Only the two buttons are wired here; the other views are looked up in onViewCreated, which
     * runs before onStart writes to them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_bilder, container, false)
        v.findViewById<Button>(R.id.bt_bilder_delete).setOnClickListener(this)
        v.findViewById<Button>(R.id.bt_bilder_load).setOnClickListener(this)
        return v
    }

    /** Computes all picture statistics */
    override fun onStart() {
        super.onStart()

        // While pictures are checked only the info dialog is shown. The early return skips both counting
        // coroutines, so the views keep their layout values.
        if (bilderViewModel.isCheckingPictures) {
            InfoDialog().show(requireActivity().supportFragmentManager, "info")
            return
        }

        // Captured on the main thread so the IO coroutine does not call requireContext itself.
        val ctx: Context = requireContext()
        // Bound to the view lifecycle, so leaving the screen cancels the counting before it writes
        // to released views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val picsDirTotal =
                File("${ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}")
            // walk() also yields the directory itself, hence the start value -1
            var locTotal = -1
            // walk() is recursive, so subdirectories and their files count too. Example: a
            // directory holding 3 files yields 4 entries, and locTotal ends at 3.
            repeat(picsDirTotal.walk().count()) { locTotal++ }

            // pictures of the current box
            var missingBox = 0
            var locBox = 0
            // A plant can have several picture names; each name is counted once as present or
            // missing.
            val learningIds = bilderViewModel.loadActivePlantIds()
            learningIds.forEach { plantId ->
                bilderViewModel.loadPictureFileNames(plantId).forEach { name ->
                    File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.jpg")
                        .exists().also { if(it) locBox++ else missingBox++ }
                }
            }

            // missing pictures of all stored plants
            var missingTotal = 0
            // Only the missing pictures are counted here; the stored total comes from the
            // directory walk above.
            val storedPlantIds = bilderViewModel.repository.floraDao.loadPlantIdList(0)
            storedPlantIds.forEach { plantId ->
                bilderViewModel.loadPictureFileNames(plantId).forEach { name ->
                    File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.jpg")
                        .exists().let { if (!it) missingTotal++ }
                }
            }

            // Views may only be touched on the main thread, hence the switch before writing the
            // counts.
            withContext(Dispatchers.Main) {
                tvMissingBox.text     = missingBox.toString()
                tvUsedBox.text        = locBox.toString()
                tvMissingTotal.text   = missingTotal.toString()

                // The box load option is enabled only when something is missing; otherwise it
                // keeps its layout state.
                if (missingBox > 0) {
                    rbLoadForBox.isEnabled  = true
                    rbLoadForBox.isChecked  = true
                }

                tvStoredTotal.text         = locTotal.toString()
                // Compares all stored files with the pictures the box uses. Example: locTotal 10
                // and locBox 8 give 2 > 1, so keep-box deletion is enabled; a difference of
                // exactly 1 leaves it as laid out.
                if(locTotal - locBox > 1) {
                    rbDeleteKeepBox.isEnabled = true
                    rbDeleteKeepBox.isChecked = true
                }
            }
        }

        // pictures of the plants in the saved lists
        val jsonDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val jsonStore = jsonDir?.let { FileStore(it) }
        // Null when the documents directory is unavailable; Gson then returns null, the let block
        // is skipped, and the list views keep their layout values.
        val listJson = jsonStore?.read("lists.json")

        val gson = Gson()
        val type = object : TypeToken<List<MeineListe>>() {}.type
        // Null plant entries are skipped, and because the target is a set, a plant that appears in
        // several lists is counted once.
        gson.fromJson<List<MeineListe>>(listJson, type)?.let { lists ->
            lists.forEach { liste ->
                liste.plants.forEach { plantId ->
                    if (plantId != null) selectedPlantIds.add(plantId)
                }
            }
            // Launched on the fragment's lifecycleScope rather than the view's, and it reads
            // selectedPlantIds, which is already filled at this point.
            lifecycleScope.launch(Dispatchers.IO) {
                val listCtx = requireContext()
                var locList = 0
                var missingList = 0
                // CopyOnWriteArraySet iterates over a snapshot, so additions made while this loop
                // runs do not disturb it.
                selectedPlantIds.forEach { plantId ->
                    bilderViewModel.loadPictureFileNames(plantId).forEach { name ->
                        File(listCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$name.jpg")
                            .exists().let { if (it) locList++ else missingList++ }
                    }
                }
                withContext(Dispatchers.Main) {
                    tvMissingList.text = missingList.toString()
                    tvUsedList.text = locList.toString()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Registered with the view lifecycle owner, so the provider is removed when the view is
        // destroyed and only applies while RESUMED.
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // nothing
            }

            // onPrepareMenu runs each time the menu is shown, so the search item stays hidden
            // whenever this screen is visible.
            override fun onPrepareMenu(menu: Menu) {
                // in this fragment the search icon should be set invisible
                val searchItem: MenuItem? = menu.findItem(R.id.search)
                if (searchItem != null) searchItem.isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Each counter in onStart writes to exactly one of these views.
        tvMissingBox   = view.findViewById(R.id.tv_bilder_1)
        tvMissingList  = view.findViewById(R.id.tv_bilder_2)
        tvMissingTotal = view.findViewById(R.id.tv_bilder_3)

        tvStoredTotal  = view.findViewById(R.id.tv_bilder_4_speicher)
        tvUsedBox  = view.findViewById(R.id.tv_bilder_5_speicher)
        tvUsedList  = view.findViewById(R.id.tv_bilder_6_speicher)

        rbLoadForBox     = view.findViewById(R.id.rb_bilder_load_for_box)
        rbLoadForBoxLists= view.findViewById(R.id.rb_bilder_load_box_list)
        rbLoadAll        = view.findViewById(R.id.rb_bilder_load_all)
        rbDeleteKeepList = view.findViewById(R.id.rb_bilder_delete_keep_list)
        rbDeleteKeepBox  = view.findViewById(R.id.rb_bilder_delete_keep_box)
    }

    /** Button callbacks */
    override fun onClick(v: View?) {

        // The same gate as in onStart: while pictures are being checked, neither loading nor
        // deleting starts.
        if(bilderViewModel.isCheckingPictures) {
            InfoDialog().show(requireActivity().supportFragmentManager, "info")
            return
        }

        // v is nullable in this callback; a null view matches no branch and nothing happens.
        when (v?.id) {

            /* ---------- load ---------- */
            R.id.bt_bilder_load -> when {
                rbLoadForBox.isChecked -> {
                    // The radio buttons are checked in this order, so if more than one reports
                    // checked, the first one wins.
                    taskListener.onTaskRequested(this, 1, selectedPlantIds)
                }

                rbLoadForBoxLists.isChecked -> {
                    taskListener.onTaskRequested(this, 2, selectedPlantIds)
                }

                rbLoadAll.isChecked -> {
                    // "All" is type 3; the ids are still the list plant ids, and the host decides
                    // how to use them.
                    taskListener.onTaskRequested(this, 3, selectedPlantIds)
                }

                else -> {
                    // no load option selected
                    val builder = AlertDialog.Builder(requireActivity())
                    // Shown when no load radio button is checked, for example when the box option
                    // stayed disabled because nothing was missing.
                    builder.setTitle(getString(R.string.dialog_pics_rb))
                    builder.setMessage(getString(R.string.dialog_pics_rb_msg))
                    builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                }
            }

            /* ---------- delete ---------- */
            R.id.bt_bilder_delete -> {
                // Holds picture names without extension; it is filled inside the coroutine before
                // any file is compared.
                val keep = mutableListOf<String>()

                // Null when external storage is unavailable, which leads to the "no files found"
                // toast below.
                val files = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()
                // The deletions below outlive this screen, so their toasts take the application context.
                val appContext = requireContext().applicationContext
                files?.let {
                    if (rbDeleteKeepList.isChecked) {
                        // Checked before launching, so with no list plants nothing is deleted and
                        // a toast explains why.
                        if(selectedPlantIds.isNotEmpty()) {
                            CoroutineScope(Dispatchers.IO).launch {
                                selectedPlantIds.forEach { plantId ->
                                    bilderViewModel.loadPictureFileNames(plantId).forEach { keep += it }
                                }
                                // substringBeforeLast(".") strips the extension. Example:
                                // "rose_2.jpg" becomes "rose_2", which is kept if
                                // loadPictureFileNames returned it; a name without a dot is
                                // compared whole.
                                it.forEach { f -> if (f.name.substringBeforeLast(".") !in keep) f.delete() }
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(appContext, appContext.getString(R.string.bilder_pics_deleted), Toast.LENGTH_LONG).show()
                                }
                            }
                        } else {
                            Toast.makeText(requireContext(), this@BilderFragment.getString(R.string.bilder_no_lists_found), Toast.LENGTH_LONG).show()
                        }
                    } else if (rbDeleteKeepBox.isChecked) {
                        // Keeps only pictures of the active box plants, loaded fresh here rather
                        // than taken from the onStart counts.
                        CoroutineScope(Dispatchers.IO).launch {
                            val learningIds = bilderViewModel.loadActivePlantIds()
                            learningIds.forEach { plantId ->
                                bilderViewModel.loadPictureFileNames(plantId).forEach { keep += it }
                            }
                            // Works on the file array listed before the coroutine started; files
                            // added after that are not looked at.
                            it.forEach { f -> if (f.name.substringBeforeLast(".") !in keep) f.delete() }
                            withContext(Dispatchers.Main) {
                                Toast.makeText(appContext, appContext.getString(R.string.bilder_pics_deleted), Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        // Reached when neither delete option is checked.
                        Toast.makeText(requireContext(), this@BilderFragment.getString(R.string.bilder_no_option_choosen), Toast.LENGTH_LONG).show()
                    }
                } ?: run {
                    // The elvis branch runs only when the directory listing is null, not when it
                    // is an empty array.
                    Toast.makeText(requireContext(), this@BilderFragment.getString(R.string.bilder_no_files_found), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        const val UNUSED_CONST = 0
    }
}
