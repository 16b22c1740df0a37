/*
 * Binds box cards to rows with a name, a level icon tinted when the card is in the box, and a
 * checkbox. The checkbox writes straight into the card's selectedForTask through
 * CheckedChangeListener, so the selection lives in the CardOverview objects of items and outlasts
 * view recycling. Row clicks go to ItemClickListener with case 0; ClassicBoxCardAdapter differs
 * only in using ListenClickListener with case 1.
 */
package app.ui.lists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.plantdata.CardOverview
import ch.qualadex.florabox.R

class BoxCardAdapter(context: Context) : RecyclerView.Adapter<BoxCardAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField var items: List<CardOverview> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = inflater.inflate(R.layout.recyclerview_item_mylist, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val card = items[position]
        viewHolder.nameView.text = card.name

        // Levels 1 to 5 have their own card icon; any other value falls back to ic_menu_lists.
        val resId: Int = when (card.level) {
            1 -> R.drawable.ic_card_level1
            2 -> R.drawable.ic_card_level2
            3 -> R.drawable.ic_card_level3
            4 -> R.drawable.ic_card_level4
            5 -> R.drawable.ic_card_level5
            else -> R.drawable.ic_menu_lists
        }

        // Anything but true, including null, clears the filter; the clear matters because a
        // recycled view may still carry a previous item's tint.
        if (card.inBox == true) {
            // getColor on the row's context resolves the colour for that context's theme at bind
            // time.
            viewHolder.categoryIcon.setColorFilter(viewHolder.itemView.context.getColor(R.color.secondaryLightColor))
        } else {
            viewHolder.categoryIcon.clearColorFilter()
        }
        viewHolder.categoryIcon.setImageResource(resId)
        // The old listener is removed before setChecked, so restoring the stored state does not
        // fire it for this or an earlier bound item.
        viewHolder.checkBox.setOnCheckedChangeListener(null)
        // For example, a card with selectedForTask true shows checked again after being scrolled
        // away and back, since the state comes from the card, not the recycled view.
        viewHolder.checkBox.setChecked(card.selectedForTask)
        viewHolder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(card))

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    fun setItems(items: List<CardOverview>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * ClassicBoxCardAdapter inflates the same row layout and looks up the same view ids.
         */
        val nameView: TextView = itemView.findViewById(R.id.textView_mylistname)
        val categoryIcon: ImageView = itemView.findViewById(R.id.iv_mylist_cat)
        var checkBox: CheckBox = itemView.findViewById(R.id.checkBoxMyList)


        init {
            // Set once per holder; the item is looked up again on each click.
            view.setOnClickListener(ItemClickListener(this@BoxCardAdapter, this, 0))
        }
    }
}
