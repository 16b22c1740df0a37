/*
 * Cancels the owner fragment's dialog for any press and any kind; cancel, unlike dismiss, also
 * lets the DialogFragment's onCancel run.
 */
package app.session

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Dialog buttons that only close their dialog: kind 1 is InAppHintDialog's OK, 2 AddToBoxDialog's
 * cancel, 3 DownloadPicsDialog's OK. Every kind cancels the owner's dialog.
 */
class DialogButtonHandler(val owner: DialogFragment, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // With no window there is nothing to cancel, and the click has no effect.
        owner.dialog?.cancel()
    }
}
