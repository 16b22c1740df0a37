/*
 * Shows each list as a RecyclerView row with a title, a category icon and a checkbox whose state
 * comes from the shared checkedIds list. Every view holder, when built, merges ids stored in
 * shared preferences into that list and then deletes them. Checkbox changes and row clicks go to
 * listener objects that are given this adapter.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.MeineListe

class MyListAdapter(context: Context?, checkedIds: MutableList<String>?) :
	RecyclerView.Adapter<MyListAdapter.ViewHolder>() {

	private val inflater = LayoutInflater.from(context)
	/**
	 * Empty until assigned from outside, so the adapter shows no rows before then.
	 */
	var listItems: List<MeineListe> = listOf()
	private val prefs: SharedPreferences =
		context!!.getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)

	var checkedIds: MutableList<String>? = null


	init {
		this.checkedIds = checkedIds
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = inflater.inflate(R.layout.recyclerview_item_mylist, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val liste: MeineListe = listItems[position]

		//das UI Element in viewhoder einsetzten
		holder.TitleView.text = liste.title
		// Any category other than these three, including an unknown spelling, gets the generic
		// list icon.
		when (liste.categorie) {
			"Nutzung" -> holder.IconView.setImageResource(R.drawable.ic_nature)
			"Vorkommen" -> holder.IconView.setImageResource(R.drawable.ic_map)
			"Bildung" -> holder.IconView.setImageResource(R.drawable.ic_menu_home)
			else -> holder.IconView.setImageResource(R.drawable.ic_menu_lists)
		}

		//listener und checkbox, um die ausgewählten Listen zu speichern
		holder.checkBox.setOnCheckedChangeListener(null)
		// The old listener was detached just above, so setting the state on a recycled holder does
		// not fire the previous row's listener. A null checkedIds leaves every box unchecked.
		holder.checkBox.isChecked = checkedIds?.contains(liste.id) == true
		holder.checkBox.setOnCheckedChangeListener(ListCheckListener(liste, this))
	}

	override fun getItemCount(): Int {
		return listItems.size
	}

	// ViewHolder für die RecyclerView
	inner class ViewHolder internal constructor(view: View?) :
		RecyclerView.ViewHolder(view!!) {
		//Text View für den Titel der Liste
		val TitleView: TextView
		val IconView: ImageView
		var checkBox: CheckBox


		init {
			TitleView = itemView.findViewById<TextView>(R.id.textView_mylistname)
			IconView = itemView.findViewById<ImageView>(R.id.iv_mylist_cat)
			checkBox = itemView.findViewById<CheckBox>(R.id.checkBoxMyList)

			//zuvor gespeicherte Listen übernehmen und danach aus den Einstellungen entfernen
			val previouslyCheckedIds: Set<String>? = prefs.getStringSet("MyListsToLearn", null)
			// Because the key is removed right below and apply updates memory at once, only the
			// first holder built after the ids were stored picks them up. If checkedIds is null
			// they are dropped.
			if (previouslyCheckedIds != null) {
				checkedIds?.addAll(previouslyCheckedIds)
			}
			val editor: SharedPreferences.Editor = prefs.edit()
			editor.remove("MyListsToLearn")
			editor.apply()

			view!!.setOnClickListener(ItemClickListener(this@MyListAdapter, this, 0))
		}
	}
}
