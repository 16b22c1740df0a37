package ch.qualadex.florabox.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * ActivityViewModelStoreGetter
 *
 * Supplies the ViewModelStore of the fragment's activity.
 *
 * @param fragment the fragment whose activity is used
 */
internal class ActivityViewModelStoreGetter(val fragment: Fragment)
    : Function0<ViewModelStore> {
    /**
     * Scopes view models to the activity; requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
