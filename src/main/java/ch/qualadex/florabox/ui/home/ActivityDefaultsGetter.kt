package ch.qualadex.florabox.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * ActivityDefaultsGetter
 *
 * Supplies the default CreationExtras of the fragment's activity.
 *
 */
internal class ActivityDefaultsGetter(val fragment: Fragment) :
    Function0<CreationExtras> {
    /**
     * Read on each call; requireActivity throws when the fragment has no activity.
     */
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
