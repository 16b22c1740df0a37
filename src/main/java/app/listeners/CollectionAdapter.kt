/*
 * Shows a list of Sammlung entries in a RecyclerView, with one inflated row per entry. setItems
 * replaces the whole list and redraws it. onBindViewHolder picks German or other-language text by
 * the device locale and an icon by the entry's kategorie. Each row's click goes to
 * ListenClickListener together with the adapter and the holder.
 */
package app.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.Sammlung
import java.util.Locale

class CollectionAdapter(context: Context) :
    RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced as a whole by setItems; it starts empty, so getItemCount returns 0 before any data
     * arrives.
     */
    @JvmField var items: List<Sammlung> = emptyList()

    /**
     * Erzeuge aus xml-Vorlage view, aus view ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {

        val view = inflater.inflate(R.layout.recyclerview_item_list, parent, false)
        return CollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {

        val current = items[position]

        // Wechsel der Sprache
        if (Locale.getDefault().displayLanguage == "Deutsch") {
            // Only a German default locale, whose display language reads "Deutsch", gets
            // listenname and land; every other language falls back to listname and country.
            holder.nameView.text = current.listenname
            holder.countryView.text = current.land
        } else {
            holder.nameView.text = current.listname
            holder.countryView.text = current.country
        }

        // Wechsel des Symbols nach Listenkategorie
        var listImageResourceId = R.drawable.ic_menu_lists
        // Missing or unknown categories keep the generic list icon; for example "Nutzung" shows
        // ic_nature, while any other string shows ic_menu_lists.
        if (current.kategorie != null) {
            listImageResourceId = when(current.kategorie) {
                "Bildung" -> R.drawable.ic_menu_home
                "Nutzung" -> R.drawable.ic_nature
                "Vorkommen" -> R.drawable.ic_map
                else -> R.drawable.ic_menu_lists
            }
        }

        holder.iconView.setImageResource(listImageResourceId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val countryView: TextView
        val iconView: ImageView

        init {
            nameView = itemView.findViewById(R.id.textView_listname)
            countryView = itemView.findViewById(R.id.textView_list_country)
            iconView = itemView.findViewById(R.id.iv_list_cat)
            // Bound once per holder when it is created rather than in onBindViewHolder, so the
            // same listener serves every item the holder is later reused for.
            itemView.setOnClickListener(ListenClickListener(this@CollectionAdapter, this, 0))
        }
    }

    /**
     * setzen die items
     *
     * @param listenSammlung
     */
    fun setItems(listenSammlung: List<Sammlung>) {
        items = listenSammlung
        // Redraws every row, because no per-item difference is computed.
        notifyDataSetChanged()
    }

}
