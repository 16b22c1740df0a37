/*
 * Handles clicks on list entries in one of two ways chosen by mode, so the two Object fields
 * change meaning with it. In mode 0 they are a MyListAdapter and its ViewHolder, and the click
 * opens the list detail screen with the clicked item serialized to JSON. In any other mode they
 * are a Sammlung and a ListenDetailFragment, and the click opens the collection's link in a view
 * intent.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import ch.qualadex.florabox.R;
import ch.qualadex.florabox.myjson.Sammlung;
import ch.qualadex.florabox.uispecial.ListenDetailFragment;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Cast to MyListAdapter in mode 0 and to Sammlung otherwise; a mismatch with mode throws
     * ClassCastException on click.
     */
    public final Object data;
    public final Object holder;
    public final int mode;
    public ItemClickListener(Object data,Object holder,int mode)
    {
        this.mode=mode;
        this.data=data;
        this.holder=holder;
    }
            @Override
            public void onClick(View v)
            {
                // The constructor sets mode, and mode decides how both fields are cast.
                switch (mode) {
                    case 0:
                        MyListAdapter adapter = (MyListAdapter)data;
                        // If the holder is not bound, getAdapterPosition returns -1 and the list
                        // lookup below throws.
                        MyListAdapter.ViewHolder holder = (MyListAdapter.ViewHolder)this.holder;
                        // The item at the holder's adapter position is converted by Gson.toJson and
                        // passed to bundleOf under the key selected_position.
                        String json = new com.google.gson.Gson().toJson(adapter.getListItems().get(holder.getAdapterPosition()));
                        androidx.navigation.Navigation.findNavController(v).navigate(R.id.meineListenDetailFragment,
                                androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("selected_position", json)));
                        break;
                    default:
                        Sammlung myList = (Sammlung) data;
                        ListenDetailFragment fragment = (ListenDetailFragment)this.holder;
                        try {
                            // Uses the second element of getLink(). A shorter list, a non-String
                            // element or a failed intent start throws, and the catch below handles
                            // it.
                            Uri uri = Uri.parse((String) myList.getLink().get(1));
                            fragment.startActivity(new Intent("android.intent.action.VIEW", uri));
                        } catch (Exception e) {
                            // getMessage may be null, in which case the toast text is empty.
                            String message = e.getMessage();
                            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
}
