/*
 * Builds the screen from R.xml.root_preferences, where rootKey selects a nested screen when given,
 * and the base class stores changes itself. The search menu is tied to viewLifecycleOwner, so it
 * shows only while resumed and goes with the view.
 */
package ch.qualadex.florabox.ui.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceFragmentCompat
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.home.SearchMenuProvider

// The preferences the app reads from the default SharedPreferences
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(SearchMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
