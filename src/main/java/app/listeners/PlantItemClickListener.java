/*
 * Opens the detail screen for a tapped plant row. The row's record id comes from the adapter's
 * filtered items at the holder's current position. The navigation action depends on which
 * destination itemView's nav controller is currently showing.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import ch.qualadex.florabox.R;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PlantItemClickListener implements View.OnClickListener {
    public final PlantListAdapter adapter;

    public final PlantListAdapter.PlantViewHolder holder;

    public final View itemView;

    public PlantItemClickListener(PlantListAdapter adapter, PlantListAdapter.PlantViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(itemView, "$itemView");
        Intrinsics.checkNotNullParameter(view, "v");
        // Reports the tap to the adapter before any navigation.
        adapter.onItemTouched(view);
        // Indexing the filtered items keeps the id in line with what the list shows. For example,
        // with filtered items [p7, p3], tapping position 1 passes p3's record id.
        Bundle args = BundleKt.bundleOf(new Pair<>("selected_position", adapter.getFilteredItems().get(holder.getAdapterPosition()).recordId));
        // The destination is looked up through itemView, while the navigate calls below go through
        // the clicked view.
        NavDestination destination = Navigation.findNavController(itemView).getCurrentDestination();
        boolean isSpecialList = false;
        // A null result, or any id other than special_list_fragment, falls back to the plant list
        // action.
        if (destination != null && destination.getId() == R.id.special_list_fragment) {
            isSpecialList = true;
        }
        if (isSpecialList) {
            Navigation.findNavController(view).navigate(R.id.action_nav_special_to_pflanzenDetailFragment, args, null);
        } else {
            Navigation.findNavController(view).navigate(R.id.action_nav_pflanzen_to_pflanzenDetailFragment, args, null);
        }
    }
}
