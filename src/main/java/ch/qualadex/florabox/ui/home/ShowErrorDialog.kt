/*
 * startSession calls this on the main thread when there is no picture list or not every picture
 * loads. A non-null plant means the first stack id is known, and the user is sent to the pictures
 * screen; a null plant means it is unknown, and missingIds has already been filled with every
 * unknown stack id before this runs.
 */
package ch.qualadex.florabox.ui.home

import android.app.AlertDialog
import android.widget.Toast
import app.home.HomeOptionClickListener
import app.home.PartsLimitClickListener
import app.home.SeasonClickListener
import app.plantdata.Designation
import androidx.navigation.fragment.findNavController
import ch.qualadex.florabox.R

/**
 * A non-null plant shows a toast and opens the pictures screen; only a null plant shows the
 * three-button dialog.
 */
internal fun showErrorDialog(plant: Designation?, fragment: HomeFragment) {
    if (plant != null) {
        val message = fragment.getString(R.string.session_pics_missing)
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()

        // The toast is shown first; being a system toast, it stays visible after the home screen
        // is left.
        fragment.findNavController().navigate(R.id.action_nav_home_to_bilderFragment, null, null)
    } else {
        // requireActivity throws if the fragment is detached when this runs.
        val dialog: AlertDialog.Builder = fragment.run {
            AlertDialog.Builder(requireActivity()).apply {
                setTitle(getString(R.string.error_id_not_found))
                setMessage(getString(R.string.error_id_cause))
                // The three buttons reuse the home screen's listener classes, told apart by the
                // kind number each is built with.
                setPositiveButton(getString(R.string.error_id_check_version),
                    SeasonClickListener(fragment, 0))
                setNegativeButton(getString(R.string.error_id_delete_id),
                    PartsLimitClickListener(fragment, 0))
                setNeutralButton(getString(R.string.cancel),
                    HomeOptionClickListener(fragment, 1))
            }
        }
        dialog.show()
    }
}
