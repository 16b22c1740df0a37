/*
 * Lets a Robolectric test complete the downloads the app queued with DownloadManager, so the app's
 * handling of finished downloads runs as it would on a device.
 */
package ch.qualadex.florabox

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Test helper doing the host's part of DownloadManager: each enqueued request not yet served gets
 * the file at its URL path in stubs/ (the picture server stand-in) written to its destination, then
 * ACTION_DOWNLOAD_COMPLETE is sent with its id. Returns how many requests it served.
 */
object PictureServer {

    fun serveDownloads(context: Context): Int {
        val manager = shadowOf(context.getSystemService(DownloadManager::class.java))
        var served = 0
        for (id in 0L until manager.requestCount) {
            val request = shadowOf(manager.getRequest(id) ?: continue)
            // Served requests are skipped, so a second call serves and counts only requests queued
            // since the first.
            if (request.status == DownloadManager.STATUS_SUCCESSFUL) continue
            // copyTo throws if the file under stubs/ is missing, which fails the test instead of
            // sending a completion.
            File("stubs/${request.uri.host}${request.uri.path}")
                .copyTo(File(request.destination.path!!), overwrite = true)
            request.status = DownloadManager.STATUS_SUCCESSFUL
            context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            served++
        }
        // Broadcasts are delivered on the main looper, so idling here runs the app's receivers
        // before the count is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return served
    }
}
