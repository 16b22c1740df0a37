package app.listeners2;

import android.os.Bundle;
import android.view.View;

import androidx.activity.j_2;

import c5.c_2;
import ch.qualadex.florabox.R;
import kotlin.jvm.internal.Intrinsics;
import y0.p_2;
import y0.y_2;

/**
 * Opens the detail screen for a plant row. The same adapter serves two list screens, and each
 * needs its own navigation action.
 */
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
        PlantListAdapter adapter = this.adapter;
        PlantListAdapter.PlantViewHolder holder = this.holder;
        View itemView = this.itemView;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(itemView, "$itemView");
        Intrinsics.checkNotNullParameter(view, "v");
        adapter.onItemTouched(view);
        // The clicked row's recordId goes under "selected_position".
        Bundle args = j_2.a(new c_2<>("selected_position", adapter.items.get(holder.e()).recordId));
        // The check reads from itemView, but the navigation below uses the clicked view.
        p_2 destination = y_2.a(itemView).g();
        boolean isSpecialList = false;
        // A null result, or any k other than special_list_fragment, falls back to the plant list
        // action.
        if (destination != null && destination.k == R.id.special_list_fragment) {
            isSpecialList = true;
        }
        if (isSpecialList) {
            y_2.a(view).l(R.id.action_nav_special_to_pflanzenDetailFragment, args, null);
        } else {
            y_2.a(view).l(R.id.action_nav_pflanzen_to_pflanzenDetailFragment, args, null);
        }
    }
}
