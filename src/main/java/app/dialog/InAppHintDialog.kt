/*
 * Shows a hint alert whose message depends on the tag. The tag "fabXX" selects the benefit text.
 * Any other tag joins the deactivated-items hint, a blank line and the current title from the
 * activity-scoped SharedViewModel. OK is built with DialogButtonHandler code 1 and the second
 * button with DialogActionHandler code 3. onAttach casts the host to Listener and throws a
 * ClassCastException otherwise.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.listeners.SharedViewModel
import app.session.DialogActionHandler
import app.session.DialogButtonHandler
import ch.qualadex.florabox.R

/**
 * - Hint about deactivated items
 * - Hint about the in-app benefit
 *
 *
 */

class InAppHintDialog : DialogFragment() {

    var listener: Listener? = null
    /**
     * Activity-scoped, so titleLiveData holds whatever the host activity or its other fragments
     * last set.
     */
    val viewModel: SharedViewModel by activityViewModels()
    interface Listener {
        fun onHintAction(dialog: DialogFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
                listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + getString(R.string.exception_class_cast))
        }
    }
    /**
     * Assigned only inside the let block below. It stays empty when there is no activity, but
     * creation then throws anyway.
     */
    var hintText: String = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  activity?.let {


            this.hintText = when {
                (tag == "fabXX") ->
                {
                    getString(R.string.in_app_benefit)
                }
                else ->
                    {
                        // A null LiveData value becomes an empty string, so the hint then ends
                        // with two newlines and nothing after them.
                        getString(
                            R.string.in_app_hint_deactivated_items) +"\n\n"+(viewModel.titleLiveData.value?:"")

                    }

            }

            AlertDialog.Builder(it)
        }
        dialog?.setTitle(getString(R.string.in_app_hint_test))
        dialog?.setMessage(hintText)
            ?.setPositiveButton(getString(R.string.ok),DialogButtonHandler(this, 1))
            ?.setNegativeButton(getString(R.string.in_app_vollversion),DialogActionHandler(this, 3))
        return dialog?.create() ?: throw IllegalStateException(
            getString(R.string.exception_state)
        )
    }


companion object {  const val DEFAULT_VALUE = 0}

}
