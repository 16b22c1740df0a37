/*
 * Forwards a dialog button press to the owning dialog's listener, passing that dialog along; with
 * a null listener the press does nothing. The button index plays no part, so kind alone picks the
 * call.
 */
package app.session

import android.content.DialogInterface
import app.dialog.DownloadPicsDialog
import app.dialog.InAppHintDialog

/**
 * Dialog buttons that answer to the hosting activity: kind 3 is InAppHintDialog's full-version
 * button, any other kind DownloadPicsDialog's OK. A kind paired with another dialog throws
 * ClassCastException.
 */
class DialogActionHandler(val owner: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            3 -> {
                val hintDialog = owner as InAppHintDialog
                hintDialog.listener?.onHintAction(hintDialog)
            }
            else -> {
                val picsDialog = owner as DownloadPicsDialog
                picsDialog.listener?.onDownloadConfirmed(picsDialog)
            }
        }
    }
}
