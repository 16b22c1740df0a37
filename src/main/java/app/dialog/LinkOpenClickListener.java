/*
 * Opens one of a Sammlung's links in a viewing activity when clicked, choosing the link by the
 * mode given to the constructor: mode 0 uses index 0, and any other mode uses index 2. Failures,
 * such as a missing entry or no activity for the intent, are caught and shown in a toast. The
 * toast is long for mode 0 and short otherwise.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import ch.qualadex.florabox.myjson.Sammlung;
import ch.qualadex.florabox.uispecial.ListenDetailFragment;

public final class LinkOpenClickListener implements View.OnClickListener {
    public final int which;
    public final Sammlung myList;
    public final ListenDetailFragment fragment;

    /**
     * Any value other than 0 falls to the default branch, so which values 1 and 7 both open index
     * 2.
     */
    public LinkOpenClickListener(Sammlung sammlung, ListenDetailFragment fragment, int which) {
        this.which = which;
        this.myList = sammlung;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
                case 0:{
                    Sammlung list = this.myList;
                    Fragment fragment = this.fragment;
                    Intrinsics.checkNotNullParameter(list, "$myList");
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    try {
                        // An empty link list throws here, and the toast reports it instead of
                        // letting it propagate.
                        Uri parse = Uri.parse(list.getLink().get(0));
                        fragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                    } catch (Exception e) {
                        Toast.makeText(fragment.requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                Sammlung list = this.myList;
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(list, "$myList");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                try {
                    Uri parse = Uri.parse(list.getLink().get(2));
                    fragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                } catch (Exception e) {
                    // This branch's errors show briefly.
                    Toast.makeText(fragment.requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
