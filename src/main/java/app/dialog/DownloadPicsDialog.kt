/*
 * Shows one of two alerts, chosen by the tag. With "fab_add_plants" the alert has a title, a
 * message and two buttons, built with DialogActionHandler code 4 and DialogClickListener code 3.
 * Any other tag, null included, gives a message asking the user to choose first, with a single OK
 * button built with DialogButtonHandler code 3. onAttach casts the host to Listener and throws if
 * it does not implement it.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.DialogClickListener
import app.session.DialogActionHandler
import app.session.DialogButtonHandler
import ch.qualadex.florabox.R

/**
 * Dialog asking if the user wants to download the
 * pictures of the species for the Box, otherwise
 * asking the user to choose first
 *
 */
class DownloadPicsDialog : DialogFragment() {

    var listener: Listener? = null

    interface Listener {
        fun onDownloadConfirmed(dialog: DialogFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + getString(R.string.exception_class_cast))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  activity?.let {
            AlertDialog.Builder(it)
        }
        if(tag=="fab_add_plants"){
            dialog?.setTitle(getString(R.string.title_download_pics))
            dialog?.setMessage(getString(R.string.dialog_species_for_box))
                ?.setPositiveButton(getString(R.string.ok), DialogActionHandler(this, 4))
                ?.setNegativeButton(getString(R.string.later), DialogClickListener(this, 3))
        }
        else{
            // This branch sets no title, so the alert shows only the message and OK.
            dialog?.setMessage( getString(R.string.dialog_choose_first))
                ?.setPositiveButton(getString(R.string.ok),DialogButtonHandler(this, 3))
        }
        // Without an attached activity the builder is null and creation throws.
        return dialog?.create() ?: throw IllegalStateException(
            getString(R.string.exception_state)
        )
    }

    companion object{  const val DEFAULT_VALUE = 0}

}
