package app.listeners

import ch.qualadex.florabox.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

// Copies the file; a failure is shown as a toast on the main thread.
fun CoroutineScope.copyFilesCoroutine(
    activity: MainActivity,
    source: File,
    target: File
) {
    // The copy runs synchronously on the calling thread; only the error toast is dispatched to
    // Main.
    try {
        activity.copyFile(source, target)
    } catch (e: Exception) {
        launch(Dispatchers.Main) {
            CopyErrorNotifier.show(activity, e)
        }
    }
}
