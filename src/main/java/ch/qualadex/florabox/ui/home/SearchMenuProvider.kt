/*
 * Hides the search action each time the menu is prepared; it inflates no items and handles no
 * selections.
 */
package ch.qualadex.florabox.ui.home

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import ch.qualadex.florabox.R

class SearchMenuProvider : MenuProvider {
    override fun onPrepareMenu(menu: Menu) {
        // If the menu holds no search item, the safe call does nothing.
        menu.findItem(R.id.search)?.isVisible = false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }
}
