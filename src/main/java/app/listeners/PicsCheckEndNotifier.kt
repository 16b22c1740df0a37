/*
 * Tells the user that the picture check has finished, with a long toast of the pics_check_end
 * string.
 */
package app.listeners

import android.widget.Toast
import ch.qualadex.florabox.MainActivity
import ch.qualadex.florabox.R

object PicsCheckEndNotifier {
    fun show(activity: MainActivity) {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(R.string.pics_check_end),
            Toast.LENGTH_LONG
        ).show()
    }
}
