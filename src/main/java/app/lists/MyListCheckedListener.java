package app.lists;

import android.widget.CompoundButton;

import ch.qualadex.florabox.myjson.MeineListe;

import java.util.List;

public final class MyListCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MeineListe item;
    public final MyListAdapter adapter;
    public MyListCheckedListener(MeineListe item, MyListAdapter adapter)
    {
        this.item=item;
        this.adapter=adapter;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The checked list ids are the adapter's checkedIds; when it is null, nothing changes.
        List<String> checked = adapter.getCheckedIds();
        if (checked != null) {
            if (isChecked) {
                checked.add(item.getId());
            } else {
                checked.remove(item.getId());
            }
        }
    }
}
