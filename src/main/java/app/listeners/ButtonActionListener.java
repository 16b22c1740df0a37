/*
 * Supplies dialog button handlers as five shared instances, each fixed to one kind from 0 to 4, so
 * a dialog builder can pass one straight in as its click listener. onClick picks its branch from
 * kind alone and ignores the button index. Of all branches, only kind 3 acts on the dialog, by
 * cancelling it.
 */
package app.listeners;

import android.content.DialogInterface;

import app.dialog.MergeErrorDialog;
import ch.qualadex.florabox.MainActivity;
import ch.qualadex.florabox.ui.AboutFragment;
import ch.qualadex.florabox.ui.home.HomeFragment;
import ch.qualadex.florabox.uispecial.PflanzenDetailFragment;

public final class ButtonActionListener implements DialogInterface.OnClickListener {
    public static final ButtonActionListener ACTION_ABOUT;
    public static final ButtonActionListener ACTION_CANCEL;
    public static final ButtonActionListener ACTION_DETAIL;
    public static final ButtonActionListener ACTION_HOME;
    public static final ButtonActionListener ACTION_MAIN;
    /**
     * Chooses the branch in onClick. Any value other than 0 to 3 takes the default branch, just as
     * kind 4 does.
     */
    public final int kind;

    static {
        // Each constant's kind matches its switch case: ACTION_MAIN is 0, ACTION_ABOUT 1,
        // ACTION_HOME 2, ACTION_CANCEL 3 and ACTION_DETAIL 4.
        ACTION_MAIN = new ButtonActionListener(0);
        ACTION_ABOUT = new ButtonActionListener(1);
        ACTION_HOME = new ButtonActionListener(2);
        ACTION_CANCEL = new ButtonActionListener(3);
        ACTION_DETAIL = new ButtonActionListener(4);
    }

    public ButtonActionListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                {
                    int noRequest = MainActivity.NO_REQUEST;
                    return;
                }
            case 1:
                {
                    int aboutDefault = AboutFragment.DEFAULT_VALUE;
                    return;
                }
            case 2:
                {
                    int homeDefault = HomeFragment.DEFAULT_VALUE;
                    return;
                }
            case 3:
                {
                    int errorDefault = MergeErrorDialog.DEFAULT_VALUE;
                    // With a null dialog the cancel branch does nothing instead of throwing.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    return;
                }
            default:
                {
                    int detailDefault = PflanzenDetailFragment.DEFAULT_VALUE;
                    return;
                }
        }
    }
}
