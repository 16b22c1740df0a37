/*
 * Copies a finished download into the app's pictures folder. It finds the completed download ID in
 * the view model's downloadIds and uses the same index in pictureFiles to get the file name. Both
 * lists are filled together by MainActivity.downloadPictures.
 */
package ch.qualadex.florabox

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.lifecycle.lifecycleScope
import app.listeners.copyFilesCoroutine
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Moves a finished picture download from the cache into the pictures folder of [MainActivity].
 */
class DownloadCompleteReceiver(private val activity: MainActivity): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (activity.viewModel.downloadIds.contains(id)) {
            val index = activity.viewModel.downloadIds.indexOf(id)
            // An ID can be in the list while its index lies past the end of the name list; such a
            // broadcast is ignored rather than throwing.
            if (activity.viewModel.pictureFiles.isNotEmpty() &&
                activity.viewModel.pictureFiles.size > index) {
                val oldName = activity.viewModel.pictureFiles[index]

                // Downloads land in the cache under a "florabox" prefix; the file in the pictures
                // folder keeps the bare name. The copy runs in the activity's lifecycle scope on
                // the IO dispatcher.
                val source = File(activity.externalCacheDir, "florabox$oldName")
                val target = File(
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), oldName)

                if (source.exists()) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        copyFilesCoroutine(activity, source, target)
                    }
                }
            }
        }
    }
}
