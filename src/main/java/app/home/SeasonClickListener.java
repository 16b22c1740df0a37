/*
 * Handles dialog clicks for the home screen's season choice. Mode 0 navigates from home to the
 * database fragment. Any other mode applies the chosen index as the season and saves it to shared
 * preferences.
 */
package app.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import ch.qualadex.florabox.R;
import ch.qualadex.florabox.ui.home.HomeFragment;

public final class SeasonClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int mode;
    public SeasonClickListener(HomeFragment pFragment,int mode) {
        this.mode=mode;
        fragment = pFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(mode )
        {
            case 0: androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_nav_home_to_dbFragment, null, null);
                      break;
            default:
                        // which is used both as the season passed to applySeason and as the value
                        // saved under shared_season, so the two stay equal.
                        fragment.applySeason(which);
                        SharedPreferences.Editor editor;
                        editor = fragment.sharedPref.edit();
                        editor.putInt(fragment.getString(R.string.shared_season), which);
                        editor.apply();
                   break;

        }
    }
}
