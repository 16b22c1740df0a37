/*
 * Menu provider for the about screen that adds no items and returns false for every selection,
 * leaving events to other providers, and hides a search item if the menu contains one.
 */
package ch.qualadex.florabox.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import ch.qualadex.florabox.R

class AboutMenuProvider: MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }
    // the search action is not offered on the about screen
    override fun onPrepareMenu(menu: Menu) {
        menu.findItem(R.id.search)?.setVisible(false)
    }
}
