/*
 * Shows stored lists in a RecyclerView, one row per list with its title, a category icon and a
 * checkbox. The items are assigned from outside through the public property. checkedIds decides
 * which rows start checked, and each checkbox change goes to a MyListCheckedListener holding that
 * row's list and this adapter. Tapping a row serializes its list to json and navigates to the
 * detail screen.
 */
package app.lists

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe
import com.google.gson.Gson

class MyListAdapter(
    context: Context,
    var checkedIds: List<String>?
) : RecyclerView.Adapter<MyListAdapter.MyListViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var items: List<MeineListe> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListViewHolder {
        val view = inflater.inflate(R.layout.recyclerview_item_mylist, parent, false)
        return MyListViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyListViewHolder, position: Int) {
        val current = items[position]
        holder.titleView.text = current.title
        // "Allgemein", any unknown category and a null category all get the general lists icon.
        val categoryIcon =
            when (current.categorie) {
                "Allgemein" -> R.drawable.ic_menu_lists
                "Vorkommen" -> R.drawable.ic_map
                "Bildung" -> R.drawable.ic_menu_home
                "Nutzung" -> R.drawable.ic_nature
                else -> R.drawable.ic_menu_lists
            }
        holder.categoryIcon.setImageResource(categoryIcon)
        // The old listener is cleared before setting the state, so a recycled row's previous
        // listener does not fire for the new item.
        holder.checkBox.setOnCheckedChangeListener(null)
        // A null checkedIds leaves every box unchecked.
        holder.checkBox.isChecked = checkedIds?.contains(current.id) == true
        holder.checkBox.setOnCheckedChangeListener(
            MyListCheckedListener(
                current,
                this)
        )
    }

    override fun getItemCount() = items.size

    inner class MyListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.textView_mylistname)
        val categoryIcon: ImageView = itemView.findViewById(R.id.iv_mylist_cat)
        var checkBox: CheckBox = itemView.findViewById(R.id.checkBoxMyList)
        init {
            itemView.setOnClickListener {
                // The position is read at click time, because the holder may have been rebound to
                // a different item since it was created.
                val mPosition = absoluteAdapterPosition
                val current = items[mPosition]
                val bundle = Bundle()
                // The selected list travels to its detail as json under "selected_position".
                bundle.putString("selected_position", Gson().toJson(current))
                it.findNavController().navigate(R.id.action_meineListenFragment_to_meineListenDetailFragment, bundle)
            }
        }
    }
}
