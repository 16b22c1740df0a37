/*
 * Creates executors by a numeric type, checks whether Wi-Fi or cellular transport is present, and
 * builds https URIs for a fixed host. The three methods share no state, and only the type field
 * affects createExecutor.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import app.common.ExecutorTracker
import app.concurrency.ExecutorFactory
import app.concurrency.DirectExecutor
import app.concurrency.ThreadFactories
import java.util.concurrent.Executors

class AppUtils(val type: Int) : ExecutorFactory {

    // type 3 yields a direct executor, every other type a tracked single-thread executor
    override fun createExecutor(): Any {
        when (type) {
            3 -> return DirectExecutor()
            else -> {
                val executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT)
                // Registers the single-thread executor with ExecutorTracker; the direct executor
                // is returned without being registered.
                ExecutorTracker.track(executor)
                return executor
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Capabilities are null when no network is active, which falls through to false.
        val capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork())
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            }
        }
        return false
    }

    fun buildUri(path: String): Uri {
        val builder = Uri.Builder()
        // appendPath encodes the whole argument as one segment, so a path such as a/b becomes
        // a%2Fb rather than two segments.
        builder.scheme("https").authority("garden-guide.example").appendPath(path)
        return builder.build()
    }
}
