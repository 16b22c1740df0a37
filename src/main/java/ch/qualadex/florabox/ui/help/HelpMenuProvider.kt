/*
 * Hides the host menu's search item, if present, whenever the menu is prepared. It adds no items
 * and handles no selections.
 */
package ch.qualadex.florabox.ui.help

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import ch.qualadex.florabox.R

class HelpMenuProvider : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // not used;
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false passes every selected item on to other providers or the activity.
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        // prepare menu : remove search
        val search = menu.findItem(R.id.search)
        if (search != null) {
            search.isVisible = false
        }
    }
}
