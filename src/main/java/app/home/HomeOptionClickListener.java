package app.home;

import android.content.DialogInterface;

import ch.qualadex.florabox.R;
import ch.qualadex.florabox.ui.home.HomeFragment;

import java.util.List;

public final class HomeOptionClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int mode;

    public HomeOptionClickListener(HomeFragment pFragment,int mode) {
        this.mode=mode;
        fragment = pFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 navigates to R.id.helpFragment. Any other mode clears missingIds in place, skipping it
        // when null. which is ignored in both cases.
        switch(mode) {
            case 0:
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.helpFragment, null, null);
                break;
            default:
                List<Integer> ids = fragment.getViewModel().getMissingIds();
                if (ids != null) {
                    ids.clear();
                }
                break;
        }
    }


}
