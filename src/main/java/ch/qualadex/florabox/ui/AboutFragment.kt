/*
 * Shows an about screen whose buttons open web pages, license notices and usage notices, plus a
 * floating button that starts a mail chooser. onViewCreated looks up each button and registers the
 * fragment itself as the click listener, so onClick tells them apart by comparing the clicked view
 * with the stored references. License buttons pass their own label to showLicenseDialog, which
 * picks a link text by matching that label against string resources, while the two usage buttons
 * pass a type number to showLiabilityDialog. The web actions check connectivity first and fall
 * back to a no-connection dialog, and failures to start an activity are reported in a toast.
 */
package ch.qualadex.florabox.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dialog.NoConnectionDialog
import app.listeners.ButtonActionListener
import app.util.AppUtils
import ch.qualadex.florabox.R

class AboutFragment : Fragment(), View.OnClickListener {

    /**
     * All of these are assigned in onViewCreated, and onClick compares the clicked view against
     * them, so they must be set before any click can arrive; a view matching none of them does
     * nothing.
     */
    private lateinit var webButton: Button
    private lateinit var privacyButton: Button
    private lateinit var jetpackButton: Button
    private lateinit var gsonButton: Button
    private lateinit var kotlinButton: Button
    private lateinit var coroutinesButton: Button
    private lateinit var materialButton: Button
    private lateinit var liabilityButton: Button
    private lateinit var immaterialButton: Button
    private lateinit var mailFab: FloatingActionButton

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With RESUMED as the state, the provider only contributes to the menu while the view
        // lifecycle is resumed and is removed once it drops below that or the view is destroyed.
        requireActivity().addMenuProvider(AboutMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        val tvVersion = view.findViewById<TextView>(R.id.tv_about_version)
        // The version is a fixed literal appended after a space, so the text already set by the
        // layout is kept and " 6.20" is added at its end.
        val versionName = "6.20"
        tvVersion.append(" ".plus(versionName))

        webButton = view.findViewById(R.id.bt_about_web)
        webButton.setOnClickListener(this)

        privacyButton = view.findViewById(R.id.bt_about_privacy)
        privacyButton.setOnClickListener(this)

        jetpackButton = view.findViewById(R.id.bt_about_lizenz_jetpack)
        jetpackButton.setOnClickListener(this)

        gsonButton = view.findViewById(R.id.bt_about_lizenz_gson)
        gsonButton.setOnClickListener(this)

        kotlinButton = view.findViewById(R.id.bt_about_lizenz_kotlin)
        kotlinButton.setOnClickListener(this)

        coroutinesButton = view.findViewById(R.id.bt_about_lizenz_kotlin_coroutines)
        coroutinesButton.setOnClickListener(this)

        materialButton = view.findViewById(R.id.bt_about_lizenz_material_design)
        materialButton.setOnClickListener(this)

        liabilityButton = view.findViewById(R.id.bt_about_nutzung1)
        liabilityButton.setOnClickListener(this)

        immaterialButton = view.findViewById(R.id.bt_about_nutzung2)
        immaterialButton.setOnClickListener(this)

        mailFab = view.findViewById(R.id.fab_mail)
        mailFab.setOnClickListener(this)
    }

    /**
     * The title is the clicked button's label, so a link is found only when that label equals one
     * of the about_ strings; a label matching none leaves the link text empty. Every license
     * dialog shows the same apache message, and the title gets an asterisk, e.g. a label "Gson"
     * becomes "Gson*".
     */
    private fun showLicenseDialog(title: String) {
        val builder = AlertDialog.Builder(requireActivity())

        val text = TextView(requireContext())
        text.gravity = Gravity.CENTER
        // The branches are checked in order and the first equal string wins, so two resources with
        // the same text would always pick the earlier link.
        val link = when (title) {
            this.getString(R.string.about_jetpack) -> this.getString(R.string.about_link_jetpack)
            this.getString(R.string.about_gson) -> this.getString(R.string.about_link_gson)
            this.getString(R.string.about_kotlin) -> this.getString(R.string.about_link_kotlin)
            this.getString(R.string.about_coroutines) -> this.getString(R.string.about_link_coroutine)
            this.getString(R.string.about_material) -> this.getString(R.string.about_link_material)
            else -> ""
        }
        text.text = link

        builder.setTitle("$title*")
        builder.setMessage(this.getString(R.string.apache))
        builder.setView(text)

        val okButton = ButtonActionListener.ACTION_ABOUT
        builder.setPositiveButton(this.getString(R.string.ok), okButton)
        // show() builds the dialog and displays it in one call, so no reference to the dialog is
        // kept here.
        builder.show()
    }

    // type 1 shows the liability notice, any other value the immaterial rights notice
    private fun showLiabilityDialog(type: Int) {
        val builder = AlertDialog.Builder(requireActivity())

        if (type == 1) {
            builder.setTitle(this.getString(R.string.about_haftung_title))
            builder.setMessage(this.getString(R.string.about_haftung_msg))
        } else {
            builder.setTitle(this.getString(R.string.about_immaterial_title))
            builder.setMessage(this.getString(R.string.about_immaterial_msg))
        }
        val okButton = ButtonActionListener.ACTION_ABOUT
        builder.setPositiveButton(this.getString(R.string.ok), okButton)
        builder.show()
    }

    /**
     * Each branch compares the clicked view with a stored field using ==, and View does not
     * override equals, so this is a match on the exact instance.
     */
    override fun onClick(view: View) {
        var buildUri: Uri?
        val context: Context = requireContext()
        if (view == webButton) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            // Only Wi-Fi or cellular count as a connection here; null capabilities, as when there
            // is no active network, or only another transport such as Ethernet leads to the
            // no-connection dialog.
            if ((capabilities != null)
                && ((capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) ||
                        (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
            ) {
                try {
                    val builder = Uri.Builder()
                    builder.scheme("https").authority("florabox.ch")
                    buildUri = builder.build()
                    // If no app can handle the https view intent, startActivity throws, and the
                    // catch shows the exception message in a long toast instead of crashing.
                    startActivity(Intent(Intent.ACTION_VIEW, buildUri))
                } catch (e: Exception) {
                    val msg = e.message
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            } else {
                val noConnectionDialog = NoConnectionDialog()
                noConnectionDialog.show(requireActivity().supportFragmentManager, "no_browse")
            }
        } else if (view == privacyButton) {
            // Unlike the web button, this branch leaves both the connectivity check and the URI
            // building to AppUtils, feeding it the de_privacy string.
            val appUtils = AppUtils(1)
            if (appUtils.isNetworkAvailable(context)) {
                try {
                    buildUri = appUtils.buildUri(this.getString(R.string.de_privacy))
                    startActivity(Intent(Intent.ACTION_VIEW, buildUri))
                } catch (e: Exception) {
                    val msg = e.message
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            } else {
                val noConnectionDialog = NoConnectionDialog()
                noConnectionDialog.show(requireActivity().supportFragmentManager, "no_browse")
            }
        } else if (view == jetpackButton) {
            // The displayed button text doubles as the dialog title and the key that selects the
            // link in showLicenseDialog.
            var title = jetpackButton.text.toString()
            showLicenseDialog(title)
        } else if (view == gsonButton) {
            var title = gsonButton.text.toString()
            showLicenseDialog(title)
        } else if (view == kotlinButton) {
            var title = kotlinButton.text.toString()
            showLicenseDialog(title)
        } else if (view == coroutinesButton) {
            var title = coroutinesButton.text.toString()
            showLicenseDialog(title)
        } else if (view == materialButton) {
            var title = materialButton.text.toString()
            showLicenseDialog(title)
        } else if (view == liabilityButton) {
            showLiabilityDialog(1)
        } else if (view == immaterialButton) {
            showLiabilityDialog(2)
        } else if (view == mailFab) {
            try {
                // ACTION_SENDTO with the mail_to_me URI is wrapped in a chooser titled with the
                // feedback string, so the user picks the mail app; any exception while starting it
                // is shown as a toast.
                var mailIntent = Intent(Intent.ACTION_SENDTO)
                mailIntent.data = Uri.parse(this.getString(R.string.mail_to_me))
                mailIntent = Intent.createChooser(mailIntent, this.getString(R.string.feedback))
                startActivity(mailIntent)
            } catch (e: Exception) {
                val error = e.message
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
