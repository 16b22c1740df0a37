/*
 * Handles view clicks for three screens, with kind choosing the branch and fixing the types of
 * owner and payload. Kinds 0 and 1 read the clicked row's item from an adapter at the view
 * holder's adapter position. They then navigate to a detail destination with data under the
 * "selected_position" key. Any other kind saves the lists checked in a fragment's adapter to
 * shared preferences and goes home, or shows an info dialog when none are checked.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.dialog.InfoDialog;
import app.home.MyListAdapter;
import app.ui.lists.ClassicBoxCardAdapter;
import ch.qualadex.florabox.R;
import ch.qualadex.florabox.ui.home.MeineListenLernen;
import com.google.gson.Gson;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListenClickListener implements View.OnClickListener {
    public final int kind;

    public final Object owner;

    public final Object payload;

    public ListenClickListener(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CollectionAdapter collectionAdapter = (CollectionAdapter) this.owner;
                CollectionAdapter.CollectionViewHolder collectionHolder = (CollectionAdapter.CollectionViewHolder) this.payload;
                Intrinsics.checkNotNullParameter(collectionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(collectionHolder, "this$1");
                Intrinsics.checkNotNullParameter(view, "v");
                // Kind 0 sends the whole item as a JSON string, which the detail screen has to
                // parse back. getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the
                // row has no valid position, and the get call then throws.
                String json = new Gson().toJson(collectionAdapter.items.get(collectionHolder.getAdapterPosition()));
                Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(sammlung[adapterPosition])");
                Bundle collectionArgs = BundleKt.bundleOf(new Pair<>("selected_position", json));
                Navigation.findNavController(view).navigate(R.id.action_nav_listen_to_listenDetailFragment, collectionArgs, null);
                return;
            case 1:
                ClassicBoxCardAdapter listAdapter = (ClassicBoxCardAdapter) this.owner;
                ClassicBoxCardAdapter.ViewHolder listHolder = (ClassicBoxCardAdapter.ViewHolder) this.payload;
                Intrinsics.checkNotNullParameter(listAdapter, "this$0");
                Intrinsics.checkNotNullParameter(listHolder, "this$1");
                Intrinsics.checkNotNullParameter(view, "v");
                // Kind 1 passes only the item's record id rather than JSON. It navigates straight
                // to a destination id instead of through an action.
                Bundle itemArgs = BundleKt.bundleOf(new Pair<>("selected_position", listAdapter.items.get(listHolder.getAdapterPosition()).getRecordId()));
                Navigation.findNavController(view).navigate(R.id.pflanzenDetailFragment, itemArgs, null);
                return;
            default:
                MeineListenLernen fragment = (MeineListenLernen) this.owner;
                SharedPreferences sharedPref = (SharedPreferences) this.payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MyListAdapter adapter = fragment.adapter;
                // This branch needs the fragment's adapter to be set before the click; otherwise
                // the uninitialized-property exception is thrown.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List<String> checkedIds = adapter.getCheckedIds();
                // A null list and an empty list both lead to the info dialog; only a non-empty
                // selection is saved.
                if (checkedIds != null && !checkedIds.isEmpty()) {
                    // The set drops duplicate ids, so checked ids [a, b, a] are stored as {a, b}.
                    Set<String> selectedLists = new LinkedHashSet<>();
                    MyListAdapter currentAdapter = fragment.adapter;
                    if (currentAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The ids are fetched a second time, and checkNotNull throws if this call now
                    // returns null.
                    List<String> currentIds = currentAdapter.getCheckedIds();
                    Intrinsics.checkNotNull(currentIds);
                    for (String listId : currentIds) {
                        selectedLists.add(listId);
                    }
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putStringSet(fragment.getString(R.string.shared_lists_learn), selectedLists);
                    // apply hands the write to disk off asynchronously, so navigation home does
                    // not wait for it.
                    editor.apply();
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_meineListenLernen_to_nav_home, null, null);
                } else {
                    // The tag info_4 identifies this dialog instance in the activity's fragment
                    // manager.
                    new InfoDialog().show(fragment.requireActivity().getSupportFragmentManager(), "info_4");
                }
                return;
        }
    }
}
