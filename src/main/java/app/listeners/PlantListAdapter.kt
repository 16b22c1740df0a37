/*
 * Shows plants in a RecyclerView: items is the complete list, and filteredItems is what rows are
 * bound from and counted. The search Filter derives a new filteredItems from items; items is
 * replaced only from outside, as FragmentObserver does along with filteredItems. A row's checkbox
 * takes its checked state from selectedIds and its enabled state from flag, so a changed flag
 * shows only once rows are rebound.
 */
package app.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.card.PlantTextFormatter
import app.plantdata.Designation
import ch.qualadex.florabox.R

/**
 * Plant list of the catalogue and the special lists. items holds every plant, filteredItems the
 * rows shown; the checked plants' ids are kept in selectedIds. Without the full version (flag
 * false) the checkboxes are disabled.
 */
class PlantListAdapter(
    private val context: Context,
    @JvmField val selectedIds: ArrayList<Int?>,
    var flag: Boolean
) : RecyclerView.Adapter<PlantListAdapter.PlantViewHolder>(), Filterable {

    @JvmField var items: List<Designation> = emptyList()
    var filteredItems: List<Designation> = emptyList()
    private val formatter = PlantTextFormatter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlantViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_plant, parent, false)
        return PlantViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlantViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.nameView.text = formatter.formatPlantName(item)
        // The listener is set after the state, so binding a row changes no selection.
        holder.checkBox.setOnCheckedChangeListener(null)
        // A linear search of selectedIds, comparing ids by equals.
        holder.checkBox.isChecked = item.recordId in selectedIds
        holder.checkBox.isEnabled = flag
        holder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(this, holder, item))
    }

    override fun getItemCount(): Int = filteredItems.size

    // A touched row closes the soft keyboard of the search field.
    fun onItemTouched(view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests no special hide mode; the window token ties the request to the touched
        // view's window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Keeps the plants whose botanical, German or English name contains the text, ignoring case.
    override fun getFilter(): Filter = object : Filter() {
        // Android's Filter calls performFiltering on a worker thread and publishResults on the UI
        // thread, so only the latter replaces filteredItems and notifies.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint counts as empty and returns items unchanged. For "Rosa" the text
            // becomes "rosa", and a plant passes if any of its three names contains it ignoring
            // case; a null name never matches.
            val text = constraint?.toString()?.lowercase() ?: ""
            val results = FilterResults()
            results.values = if (text.isEmpty()) items else items.filter { plant ->
                listOf(formatter.formatPlantName(plant), plant.designationDe, plant.designationEn)
                    .any { it?.lowercase()?.contains(text) == true }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            filteredItems = results.values as List<Designation>
            notifyDataSetChanged()
        }
    }

    inner class PlantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val itemLayout: View = itemView
        val nameView: TextView = itemView.findViewById(R.id.tv_plant_name)
        val checkBox: CheckBox = itemView.findViewById(R.id.chb_plant)

        init {
            // Created once per holder, not per bind, so it receives the holder rather than a
            // plant.
            itemLayout.setOnClickListener(PlantItemClickListener(this@PlantListAdapter, this, itemView))
        }
    }
}
