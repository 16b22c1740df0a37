/*
 * Shows a one-button information alert. Its title and message are string resources picked by the
 * tag. Six tags are recognised. Any other tag leaves both null, so the alert shows only the OK
 * button. That button uses ButtonActionListener.ACTION_MAIN, and there is no onAttach, so the host
 * need not implement any interface.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.ButtonActionListener
import ch.qualadex.florabox.R

/**
 * A [DialogFragment] implementation to show user information about
 * some action, the title and message depend on the tag.
 */

class InfoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var messageTitle: String? = null
        var messageContent: String? = null
        // when on a String compares with equals, so a null tag matches no branch and no exception
        // is thrown.
        when (tag) {
            "info_2" -> {
                messageTitle = getString(R.string.dialog_2_title_pics)
                messageContent = getString(R.string.dialog_2_msg_pics)
            }
            "info_3" -> {
                messageTitle = getString(R.string.dialog_3_title_pics)
                messageContent = getString(R.string.dialog_3_msg_pics)
            }
            "info_4" -> {
                messageTitle = getString(R.string.dialog_4_title)
                messageContent = getString(R.string.dialog_4_msg)
            }
            "error_input" -> {
                messageTitle = getString(R.string.dialog_error_title_emptyfield)
                messageContent = getString(R.string.dialog_error_msg_empty)
            }
            "info" -> {
                messageTitle = getString(R.string.downloading_now)
                messageContent = getString(R.string.no_button_events_possible)
            }
            "fab_add_plants" -> {
                messageTitle = getString(R.string.dialog_fab_title)
                messageContent = getString(R.string.dialog_fab_msg)
            }
        }
        val dialog = activity?.let {
            AlertDialog.Builder(it)
        }
        // For an unmatched tag both values are still null here and are passed to the builder
        // unchanged.
        dialog?.setTitle(messageTitle)
        dialog?.setMessage(messageContent)?.setPositiveButton(getString(R.string.ok), ButtonActionListener.ACTION_MAIN)

        // Throws when the fragment is not attached, because the builder is then null.
        return dialog?.create() ?: throw IllegalStateException(
            getString(R.string.exception_state))
    }
    companion object { const val DEFAULT_VALUE = 0 }
}
