/*
 * Keeps an adapter's set of selected record ids in step with one row's checkbox. Checking adds the
 * row item's id and unchecking removes it, and either change first reports the row layout to the
 * adapter as touched.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.plantdata.Designation;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PlantListAdapter adapter;

    public final PlantListAdapter.PlantViewHolder holder;

    public final Designation item;

    public CheckedChangeListener(PlantListAdapter adapter, PlantListAdapter.PlantViewHolder holder, Designation item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$item");
        // Runs before the set update, whether the box was checked or unchecked.
        adapter.onItemTouched(holder.itemLayout);
        if (isChecked) {
            Integer recordId = item.recordId;
            // An item without a record id is never added here, yet unchecking still calls remove
            // with that null id.
            if (recordId != null) {
                adapter.selectedIds.add(recordId);
            }
        } else {
            adapter.selectedIds.remove(item.recordId);
        }
    }
}
