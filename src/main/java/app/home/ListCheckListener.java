/*
 * Keeps the adapter's list of checked ids in step with a checkbox for one MeineListe item:
 * checking adds the item's id and unchecking removes it. If getCheckedIds returns null, nothing
 * changes.
 */
package app.home;

import android.widget.CompoundButton;

import ch.qualadex.florabox.myjson.MeineListe;

import java.util.List;

public final class ListCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MeineListe item;
    public final MyListAdapter owner;
    public ListCheckListener(MeineListe item, MyListAdapter owner)
    {
        this.item=item;
        this.owner=owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked) {
            String id = item.getId();
            List<String> checked = owner.getCheckedIds();
            if (checked != null) {
                // add does not check for an existing entry, so the same id can end up in the list
                // twice. remove below drops only its first occurrence.
                checked.add(id);
            }
        } else {
            List<String> checked = owner.getCheckedIds();
            if (checked != null) {
                checked.remove(item.getId());
            }
        }
    }
}
