/*
 * Shows an exception's message as a long toast using the application context.
 */
package app.listeners

import android.widget.Toast
import ch.qualadex.florabox.MainActivity

object CopyErrorNotifier {
    fun show(activity: MainActivity, e: Exception) {
        Toast.makeText(activity.applicationContext, e.message, Toast.LENGTH_LONG).show()
    }
}
