/*
 * startSession shows this on the main thread when the built learning stack is null or empty. The
 * message depends on the stored mode, OK goes to the shared ButtonActionListener.ACTION_HOME and
 * the help button to HomeOptionClickListener kind 0. The fragment must still be attached, since
 * getString needs its context too.
 */
package ch.qualadex.florabox.ui.home

import android.app.AlertDialog
import app.home.HomeOptionClickListener
import app.listeners.ButtonActionListener
import ch.qualadex.florabox.R

internal fun showNoCardsDialog(fragment: HomeFragment) {
    // getBoolean falls back to true, so this default text stays unless "Box" is stored as false.
    var text = fragment.getString(R.string.home_error_no_cards)
    // A different hint is shown when the "Box" preference is off
    if (!fragment.sharedPref.getBoolean("Box", true))
        text = fragment.getString(R.string.check_)

    // requireActivity throws IllegalStateException if the fragment is no longer attached.
    val builder = AlertDialog.Builder(fragment.requireActivity())
    builder.setTitle(fragment.getString(R.string.home_no_cards_for_session))
    builder.setMessage(text)
    builder.setPositiveButton(fragment.getString(R.string.ok), ButtonActionListener.ACTION_HOME)
    builder.setNegativeButton(fragment.getString(R.string.hilfe),
        HomeOptionClickListener(fragment, 0))
    builder.show()
}
