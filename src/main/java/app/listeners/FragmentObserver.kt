/*
 * Feeds LiveData updates into a fragment's list adapter, picking the action by kind. The value is
 * cast unchecked, so a kind 1 observer must watch a List of Designation on a PflanzenFragment.
 * Every other kind ignores the value and copies the view model's hasPendingChanges into the
 * adapter's flag.
 */
package app.listeners

import androidx.lifecycle.Observer
import app.plantdata.Designation
import ch.qualadex.florabox.plantlists.SpezialListsFragment
import ch.qualadex.florabox.ui.PflanzenFragment

/**
 * Observer of PflanzenFragment (and SpezialListsFragment for kind 0): kind 1 takes the plant list into the adapter, kind 0 follows the
 * purchase status and gives the adapter the current full-version flag.
 */
class FragmentObserver(val fragment: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                val me = fragment as PflanzenFragment
                @Suppress("UNCHECKED_CAST")
                val plants = value as List<Designation>
                // Setting both lists drops any active search filter until the filter runs again.
                me.adapter.items = plants
                me.adapter.filteredItems = plants
                me.adapter.notifyDataSetChanged()
            }
            else -> {
                // PflanzenFragment or SpezialListsFragment
                val (adapter, viewModel) = if (fragment is PflanzenFragment) fragment.adapter to fragment.viewModel
                    else (fragment as SpezialListsFragment).let { it.adapter to it.viewModel }
                adapter.flag = viewModel.hasPendingChanges
                adapter.notifyDataSetChanged()
            }
        }
    }
}
