/*
 * Shows a merge-error alert. OK is handled by ButtonActionListener.ACTION_CANCEL and the report
 * button is built with DialogClickListener code 4. Only the tag "info" sets a title and message.
 * Any other tag gives the same two buttons with no text.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.ButtonActionListener
import app.listeners.DialogClickListener
import ch.qualadex.florabox.R

/**
 * A [DialogFragment] implementation to show user information about
 * a merge error, with the option to report the error
 *
 */

class MergeErrorDialog: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var messageTitle: String? = null
        var messageContent: String? = null
        if (tag == "info") {
            messageTitle = getString(R.string.dialog_error_merge_title)
            messageContent = getString(R.string.dialog_error_merge_msg)
        }
        val dialog = activity?.let {
            AlertDialog.Builder(it)
        }
        dialog?.setTitle(messageTitle)
        dialog?.setMessage(messageContent)
            ?.setPositiveButton(getString(R.string.ok), ButtonActionListener.ACTION_CANCEL)
            ?.setNegativeButton(getString(R.string.error_melden), DialogClickListener(this, 4))
        // Throws when no activity is attached, since the builder is then null.
        return dialog?.create() ?: throw IllegalStateException(
            getString(R.string.exception_state))


        }

    companion object { const val DEFAULT_VALUE = 0}

    }
