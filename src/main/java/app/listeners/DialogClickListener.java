/*
 * Dispatches dialog button clicks to one of five actions chosen by kind, with owner holding the
 * object behind the dialog, cast to whatever type that kind needs. Kind 0 sends the main
 * activity's nav host to the help screen, kind 1 starts a background task for a session fragment
 * and kind 2 hands an add-to-box checkbox state to its listener. Kind 3 cancels a picture-download
 * dialog, and every other kind opens a mail chooser. The clicked button index is never read.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.dialog.AddToBoxDialog;
import app.dialog.DownloadPicsDialog;
import app.dialog.MergeErrorDialog;
import app.session.MissingIdDeleteTask;
import ch.qualadex.florabox.MainActivity;
import ch.qualadex.florabox.R;
import ch.qualadex.florabox.session.SessionSolutionFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixes both the branch and the type that owner must have. An owner of the wrong type fails
     * with ClassCastException at that branch's cast.
     */
    public final int kind;

    public final Object owner;

    public DialogClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).navigate(R.id.helpFragment, null, null);
                return;
            case 1:
                SessionSolutionFragment sessionFragment = (SessionSolutionFragment) this.owner;
                Intrinsics.checkNotNullParameter(sessionFragment, "this$0");
                // The task runs in a new coroutine scope on the IO dispatcher, so onClick returns
                // at once. Nothing here waits for the task or holds a handle to cancel it.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new MissingIdDeleteTask(sessionFragment).run(continuation));
                return;
            case 2:
                AddToBoxDialog boxDialog = (AddToBoxDialog) this.owner;
                Intrinsics.checkNotNullParameter(boxDialog, "this$0");
                Dialog boxWindow = boxDialog.getDialog();
                // The dialog may be null, or chb_1 may be missing from it. Either way the confirm callback
                // is skipped without any error.
                CheckBox checkBox = boxWindow == null ? null : (CheckBox) boxWindow.findViewById(R.id.chb_1);
                if (checkBox != null) {
                    // If the checkbox is found but no listener is set, this throws the
                    // uninitialized-property exception instead of skipping. The listener must
                    // therefore be set before the button can be clicked.
                    AddToBoxDialog.Listener taskListener = boxDialog.getListener();
                    if (taskListener != null) {
                        taskListener.onAddToBoxChoice(boxDialog, checkBox.isChecked());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("taskListener");
                        throw null;
                    }
                }
                return;
            case 3:
                DialogFragment picsDialog = (DownloadPicsDialog) this.owner;
                Intrinsics.checkNotNullParameter(picsDialog, "this$0");
                Dialog picsWindow = picsDialog.getDialog();
                // If getDialog returns null, the click does nothing.
                if (picsWindow != null) {
                    picsWindow.cancel();
                    return;
                }
                return;
            default:
                Fragment errorDialog = (MergeErrorDialog) this.owner;
                Intrinsics.checkNotNullParameter(errorDialog, "this$0");
                // The chooser lists apps that handle ACTION_SENDTO for the URI parsed from the
                // mail_to_me string, under the merge-error dialog title.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(errorDialog.getString(R.string.mail_to_me)));
                errorDialog.startActivity(Intent.createChooser(intent, errorDialog.getString(R.string.dialog_error_merge_title)));
                return;
        }
    }
}
