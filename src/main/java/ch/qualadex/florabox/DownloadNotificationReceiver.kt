/*
 * Handles a click on a download notification. It asks the download manager for the status of
 * MainActivity.downloadId and toasts a localized description of that status. Because
 * downloadPictures overwrites downloadId for every file it queues, only the most recently queued
 * picture is reported.
 */
package ch.qualadex.florabox

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * Shows the status of the current picture download of [MainActivity].
 */
class DownloadNotificationReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Toast.makeText(context, "Notification for BroadcastReceiver", Toast.LENGTH_LONG).show()
        val cursor = activity.downloadManager?.query(
            DownloadManager.Query().setFilterById(activity.downloadId)
        )

        // Either no download manager or no row for the ID gives no_status. A missing status column
        // becomes -1 and, like any status outside the five listed, gives no_info.
        val infoId: Int = if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst()
            val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val status = if (statusIndex >= 0) cursor.getInt(statusIndex) else -1

            when (status) {
                DownloadManager.STATUS_FAILED ->
                    R.string.download_failed
                DownloadManager.STATUS_PAUSED ->
                    R.string.download_paused
                DownloadManager.STATUS_PENDING ->
                    R.string.download_pending
                DownloadManager.STATUS_RUNNING ->
                    R.string.download_progress
                DownloadManager.STATUS_SUCCESSFUL ->
                    R.string.download_complete
                else -> R.string.no_info
            }
        } else {
            R.string.no_status
        }
        // The cursor is closed on both paths once the status has been read; a null cursor is
        // skipped.
        cursor?.close()

        val info = activity.getString(infoId)

        Toast.makeText(activity, info, Toast.LENGTH_LONG).show()
    }
}
