/*
 * Starts a web search for a plant's genus and species on click, picking the target from whichever
 * of the fragment's radio buttons is checked and saving that choice as an index in websitePrefs.
 * Connectivity is checked first: without a Wi-Fi or cellular transport, only the no-connection
 * dialog appears. Each branch builds an HTTPS search URI, opens it with an ACTION_VIEW intent, and
 * shows any exception from startActivity as a long toast. The custom-site branch reads the user's
 * web address from userPrefs and shows a dialog instead when that address is unusable.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import app.plantdata.Designation
import ch.qualadex.florabox.R
import ch.qualadex.florabox.uispecial.PflanzenDetailFragment

/**
 * [View.OnClickListener], der eine Suche nach dem Pflanzennamen im Internet startet. Verwendet wird
 * die Website (Google, Wikipedia oder die eigene Website), deren Option ausgewählt ist; die Auswahl
 * wird gespeichert. Ist keine Verbindung über WLAN oder Mobilfunk verfügbar, wird ein Dialog angezeigt.
 */
class SearchOnClickListener(
    val fragment: PflanzenDetailFragment,
    val websitePrefs: SharedPreferences,
    val plantNames: Designation?,
    val userPrefs: SharedPreferences
) : View.OnClickListener {

    /**
     * Runs in the fragment's scope, so rbtGoogle, startActivity, getString and
     * showWebNotDefinedDialog all resolve against the fragment.
     */
    override fun onClick(view: View): Unit = with(fragment) {

        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Stays false when there is no active network or its capabilities come back null.
        var isConnected = false

        cm.getNetworkCapabilities(cm.activeNetwork)?.let {
            isConnected = (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    )
        }

        if (!isConnected) NoConnectionDialog().show(requireActivity().supportFragmentManager, "no_browse")

        else when {
            // Branches are tested in this order, so only the first checked button counts; if none
            // is checked, nothing happens.
            rbtGoogle.isChecked -> {
                websitePrefs.edit { putInt("website", 0) }
                with(plantNames) {
                    var search: Uri? = null
                    // The URI is built only when both name parts exist, so genus Bellis and
                    // species perennis give the query "Bellis perennis"; otherwise search stays
                    // null.
                    if (this != null && genus != null && species != null) {
                        search = Uri.Builder().scheme("https").authority("www.google.com")
                            .appendPath("search").appendQueryParameter("q", "$genus $species").build()
                    }
                    try { startActivity(Intent(Intent.ACTION_VIEW, search)) }
                    catch (e: Exception) { Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show() }
                }
            }
            rbtWiki.isChecked -> {
                // Index 1 marks Wikipedia, 0 marks Google and 2 marks the custom site.
                websitePrefs.edit { putInt(getString(R.string.pref_website), 1) }
                with(plantNames) {
                    var search: Uri? = null
                    if (this != null && genus != null && species != null) {
                        search = Uri.Builder().scheme("https")
                            .let { if (isGerman) it.authority("de.wikipedia.org")
                            else it.authority("www.wikipedia.org") }
                            .appendQueryParameter("search", "$genus $species")
                            .build()
                    }
                    try { startActivity(Intent(Intent.ACTION_VIEW, search)) }
                    catch (e: Exception) { Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show() }
                }
            }
            rbtSite.isChecked -> {
                websitePrefs.edit { putInt(getString(R.string.pref_website), 2) }
                // A missing key yields the pref_web_not_defined string rather than null.
                val userWeb = userPrefs.getString(getString(R.string.key_web),
                    getString(R.string.pref_web_not_defined)
                )
                if (userWeb.isNullOrBlank() || userWeb.isEmpty()) {
                    showWebNotDefinedDialog()
                }
                else if (userWeb.startsWith(getString(R.string.pref_web_prefix))) {
                    // An address beginning with the pref_web_prefix string is treated as unset
                    // too.
                    showWebNotDefinedDialog()
                }
                else with(plantNames) {
                    val siteSpecification =
                        if (userWeb.startsWith("http")) "site:" else "site:https://"
                    var search: Uri? = null
                    if (this != null && genus != null && species != null) {
                        search = Uri.Builder().scheme("https").authority("www.google.com")
                            .appendPath("search")
                            .appendQueryParameter(
                                "q",
                                "$genus $species $siteSpecification$userWeb"
                            ).build()
                    }
                    try { startActivity(Intent(Intent.ACTION_VIEW, search)) }
                    catch (e: Exception) { Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show() }
                }
            }
        }
    }
}
