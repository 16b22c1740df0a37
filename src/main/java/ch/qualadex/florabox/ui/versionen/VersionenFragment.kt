/*
 * Reads versionen.json from the assets on the main thread while the view is created and inflates
 * one list row per entry with its version number and plant count. selectedPlantIds is the state
 * the rows and the button's ClickHandler share; it lives only in the fragment field, so a new
 * instance starts with nothing ticked.
 */
package ch.qualadex.florabox.ui.versionen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.handlers.ClickHandler
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.home.SearchMenuProvider
import com.google.gson.Gson

/**
 * Versions screen: one checkable row for each data version of assets/versionen.json; ticking a row
 * adds the plant ids that version brought to selectedPlantIds, unticking removes them. Its button
 * opens the special list with the plant ids in selectedPlantIds, or shows not_yet_ready while none
 * are chosen (ClickHandler kind 4).
 */
class VersionenFragment : Fragment() {

    /**
     * Null until the first tick creates the list; it may then hold an id more than once.
     */
    var selectedPlantIds: ArrayList<Int>? = null

    // One entry of versionen.json: the data version and the ids of the plants it brought
    class Version(val version: Int, val pflanzen: List<Int>)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_versionen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(SearchMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        view.findViewById<Button>(R.id.bt_versionen).setOnClickListener(ClickHandler(this, 4))

        val rows = view.findViewById<LinearLayout>(R.id.ll_versionen)
        val json = requireActivity().assets.open("versionen.json").bufferedReader().use { it.readText() }
        // Gson fills version and pflanzen by field name; a malformed file throws here and the rows
        // aren't built.
        for (version in Gson().fromJson(json, Array<Version>::class.java)) {
            val row = layoutInflater.inflate(R.layout.recyclerview_item_mylist, rows, false)
            row.findViewById<TextView>(R.id.textView_mylistname).text =
                getString(R.string.versionen_row, version.version, version.pflanzen.size)
            val checkBox = row.findViewById<CheckBox>(R.id.checkBoxMyList)
            // The rows share one view id, so the ticks come from selectedPlantIds, not saved view state
            checkBox.isSaveEnabled = false
            // A row shows ticked only if every plant id of its version is selected; e.g. selected
            // 1, 2, 3 ticks a version with 2, 3, and a null list ticks none.
            checkBox.isChecked = selectedPlantIds?.containsAll(version.pflanzen) == true
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                val ids = selectedPlantIds ?: ArrayList<Int>().also { selectedPlantIds = it }
                // addAll keeps duplicates when two ticked versions share an id, and removeAll
                // drops every copy of the removed version's ids at once.
                if (isChecked) ids.addAll(version.pflanzen) else ids.removeAll(version.pflanzen.toSet())
            }
            rows.addView(row)
        }
    }
}
