/*
 * Handles clicks on a list detail screen in one of two modes, fixed by which constructor built it.
 * Mode 0 opens the Sammlung's second link in a viewing activity. Mode 1 either shows a hint
 * dialog, or loads the list's plants into the view model's pending ids and opens an add-to-box
 * dialog.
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

public final class DetailClickListener implements View.OnClickListener {
    public final int which;
    public final Sammlung myList;
    public final ListenDetailFragment fragment;

    /**
     * Passing the Sammlung first selects mode 0, the link-opening branch.
     */
    public DetailClickListener(Sammlung sammlung, ListenDetailFragment fragment) {
        this.which = 0;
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
                        // A link list with fewer than two entries, or no activity to handle the
                        // intent, lands in the catch, which shows the exception message in a
                        // toast.
                        Uri parse = Uri.parse(list.getLink().get(1));
                        fragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                    } catch (Exception e) {
                        Toast.makeText(fragment.requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:{
                    ListenDetailFragment fragment = this.fragment;
                    Sammlung list = this.myList;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(list, "$myList");
                    // When the view model reports no pending changes, only the hint dialog appears
                    // and the pending ids are left as they were.
                    if(!fragment.getViewModel().getHasPendingChanges()) {
                        new InAppHintDialog().show(fragment.requireActivity().getSupportFragmentManager(), "fabXX");
                    } else if(list.getPflanzen() != null) {
                        // Clearing before addAll leaves the pending ids equal to exactly this
                        // list's plants, not merged with earlier ones.
                        fragment.getViewModel().getPendingIds().clear();
                        fragment.getViewModel().getPendingIds().addAll(list.getPflanzen());
                        AddToBoxDialog addToBoxDialogFragment = new AddToBoxDialog();
                        addToBoxDialogFragment.show(fragment.requireActivity().getSupportFragmentManager(), "info");
                    }
                }
                break;
        }
    }

    /**
     * Passing the fragment first selects mode 1.
     */
    public DetailClickListener(ListenDetailFragment fragment, Sammlung sammlung) {
        this.which = 1;
        this.fragment = fragment;
        this.myList = sammlung;
    }
}
