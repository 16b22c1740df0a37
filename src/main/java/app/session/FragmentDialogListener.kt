/*
 * Runs a fragment's action for a dialog button. Kind 4 navigates to the settings destination
 * through the fragment's NavController, and any other kind leaves the press without effect.
 */
package app.session

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ch.qualadex.florabox.R

/**
 * Dialog button of a screen; kind 4 ("pref_web_now") opens the settings with the website.
 */
class FragmentDialogListener(val fragment: Fragment, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            4 -> fragment.findNavController().navigate(R.id.settingsFragment)
        }
    }
}
