package ch.qualadex.florabox.ui.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import ch.qualadex.florabox.R

// The preferences the app reads from the default SharedPreferences
class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }
}
