/*
 * Shows a no-connection alert with a fixed title and one OK button handled by
 * ButtonActionListener.ACTION_MAIN. The tags "no_connection" and "no_browse" pick specific
 * messages. Any other tag yields null.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.ButtonActionListener
import ch.qualadex.florabox.R

/**
 *
 * Dialog shown when there is no connection,
 * the message depends on the tag
 *
 */

class NoConnectionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = when {
            (tag == "no_connection") -> {
                getString(R.string.no_pics_download)
            }
            (tag == "no_browse") -> {
                getString(R.string.no_website_browse)
            }
            else -> null

        }
        val dialog = activity?.let {
            AlertDialog.Builder(it)
        }
        dialog?.setTitle(getString(R.string.no_connection))
        // The elvis fallback gives every tag a message: an unmatched tag shows the check-settings
        // text instead of none.
        dialog?.setMessage(message ?: getString(R.string.check_settings))
            ?.setPositiveButton(getString(R.string.ok), ButtonActionListener.ACTION_MAIN)

        return dialog?.create() ?:throw IllegalStateException(
            getString(R.string.exception_state))



    }

 companion object {  const val DEFAULT_VALUE = 0}
}
