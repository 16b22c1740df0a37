/*
 * Keeps the adapter's checked list ids in step with each row's checkbox.
 */
package app.lists

import android.widget.CompoundButton
import ch.qualadex.florabox.myjson.MeineListe

/**
 * A row's checkbox on the lists screen: adds or removes the list's id in the adapter's checked ids.
 */
class MyListCheckedListener(private val item: MeineListe, private val adapter: MyListAdapter) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // When the cast fails, including a null checkedIds, the change is dropped without a
        // message.
        val checked = adapter.checkedIds as? MutableList<String> ?: return
        // remove deletes only the first equal id.
        if (isChecked) checked.add(item.id) else checked.remove(item.id)
    }
}
