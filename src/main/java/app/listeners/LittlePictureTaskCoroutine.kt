package app.listeners

import ch.qualadex.florabox.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Checks a copy of the collected pictures for missing files, clears the running flag
// and reports the end on the main thread.
suspend fun CoroutineScope.littlePictureTaskCoroutine(activity: MainActivity) {
    val viewModel = activity.viewModel
    val pictures = viewModel.picList
    // Checks a snapshot, so changes to picList during the check are not seen.
    val pictureList = pictures.toList()
    activity.downloadPictures(pictureList)
    viewModel.isCheckingPictures = false
    launch(Dispatchers.Main) {
        PicsCheckEndNotifier.show(activity)
    }
}
