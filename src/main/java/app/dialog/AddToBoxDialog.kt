/*
 * Builds a confirmation alert for putting species into the box, but only when shown with the tag
 * "info". Any other tag gives an alert with no view, title or buttons. onAttach stores the host as
 * Listener. Both buttons are built with this fragment and the code 2.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.listeners.DialogClickListener
import app.session.DialogButtonHandler
import ch.qualadex.florabox.R

/**
 * Dialog asking if the user wants to put
 * the species into the Box
 *
 */

class AddToBoxDialog : DialogFragment(){

    var listener: Listener? = null

    interface Listener {
        fun onAddToBoxChoice(dialog: DialogFragment, withPictures: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails as soon as it is attached if the host does not implement Listener. The
            // rethrown exception appends a string resource to the context's text.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + getString(R.string.exception_class_cast))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            AlertDialog.Builder(it)
        }

            // A null or different tag skips this block, so create() returns an alert with no
            // content.
            if(tag == "info"){
                dialog?.setView(R.layout.add_dialog)
                dialog?.setTitle("Arten in meine Box legen")
                    ?.setPositiveButton(getString(R.string.ok), DialogClickListener(this, 2))
                    ?.setNegativeButton(getString(R.string.cancel), DialogButtonHandler(this, 2))

            }


        // activity is null when the fragment is not attached, so the builder is null and this
        // throws.
        return dialog?.create() ?: throw IllegalStateException(
            getString(R.string.exception_state)
        )
    }

    companion object {  const val DEFAULT_VALUE = 0}
}
