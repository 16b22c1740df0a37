/*
 * Handles taps for three different screens with one listener type. Two cases navigate to a detail
 * destination, passing either a record id or a Gson JSON string of the tapped item under the key
 * "selected_position". The third case opens the plant's IPNI name page in a browser, but only when
 * the active network has Wi-Fi or cellular transport; otherwise it shows a no-connection dialog.
 */
package app.ui.lists

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import app.listeners.CollectionAdapter
import app.dialog.NoConnectionDialog
import app.plantdata.Designation
import ch.qualadex.florabox.R
import ch.qualadex.florabox.uispecial.PflanzenDetailFragment
import com.google.gson.Gson

/**
 * case picks how adapter and holder are cast: 0 for BoxCardAdapter, 1 for CollectionAdapter,
 * anything else for PflanzenDetailFragment with a nullable Designation. A mismatched pair throws
 * ClassCastException on click.
 */
class ItemClickListener(private val adapter: Any, private val holder: Any?, private val case: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        when (case) {
            0 -> {
                val adapter = adapter as BoxCardAdapter
                val viewHolder = holder as BoxCardAdapter.ViewHolder
                // adapterPosition is read at click time, so the id follows the row's current place
                // in items rather than where it was when bound.
                val clickedID = adapter.items[viewHolder.adapterPosition].recordId
                val bundle = bundleOf("selected_position" to clickedID)

                onBoxCardClick(v, bundle)
            }
            1 -> {

                val adapter = adapter as CollectionAdapter
                val viewHolder = holder as CollectionAdapter.CollectionViewHolder

                val clickedItem = adapter.items[viewHolder.adapterPosition]
                // The whole item is serialized to JSON, so it travels as a String under the same
                // key case 0 uses for a plain id.
                val json = Gson().toJson(clickedItem)
                val bundle = bundleOf("selected_position" to json)

                onListenClick(v, bundle)
            }
            else -> {

                val fragment = adapter as PflanzenDetailFragment
                val plant = holder as Designation?
                val connectivityManager =
                    fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, activeNetwork is null and getNetworkCapabilities returns
                // null, which sends control to the dialog branch.
                val network = connectivityManager.activeNetwork
                val actNw = connectivityManager.getNetworkCapabilities(network)
                // Only Wi-Fi and cellular count here; a network with only another transport, such
                // as Ethernet, also gets the dialog.
                if (actNw != null &&
                    (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR)
                    )
                ) {
                    // A null plant or blank ipni opens the site root rather than a name page.
                    if (plant?.ipni.isNullOrBlank()) {
                        val builder = Uri.Builder()
                        builder.scheme("https")
                            .authority("www.ipni.org")
                        val uriUrl = builder.build()
                        val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
                        // startActivity throws when no app can handle ACTION_VIEW; the exception
                        // message is shown as a toast instead of crashing.
                        try {
                            fragment.startActivity(launchBrowser)
                        } catch (e: Exception) {
                            Toast.makeText(fragment.requireContext(), e.message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        val builder = Uri.Builder()
                        // In this branch ipni is non-blank, so let always runs; ipni "123-4" gives
                        // the path /n/123-4, with appendPath encoding the segment.
                        plant?.ipni?.let {
                            builder.scheme("https")
                                .authority("www.ipni.org")
                                .appendPath("n")
                                .appendPath(it)
                        }
                        val uriUrl = builder.build()
                        val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
                        try {
                            fragment.startActivity(launchBrowser)
                        } catch (e: Exception) {
                            Toast.makeText(fragment.requireContext(), e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    // The "no_browse" tag identifies the dialog in the activity's fragment
                    // manager.
                    val dialog = NoConnectionDialog()
                    dialog.show(fragment.requireActivity().supportFragmentManager, "no_browse")
                }
            }
        }
    }


    /**
     * Uses the controller that owns v, so the click must come from a view inside the box screen's
     * navigation graph for this action id to resolve.
     */
    private fun onBoxCardClick(v: View, bundle: Bundle) {
        Navigation.findNavController(v)
            .navigate(
                R.id.action_nav_box_to_pflanzenDetailFragment,
                bundle, null)
    }

    /**
     * The bundle becomes the destination's arguments; passing null leaves the action's own
     * navigation options in effect.
     */
    private fun onListenClick(v: View, bundle: Bundle) {
        Navigation.findNavController(v)
            .navigate(
                R.id.action_meineListenFragment_to_meineListenDetailFragment,
                bundle, null)
    }
}
