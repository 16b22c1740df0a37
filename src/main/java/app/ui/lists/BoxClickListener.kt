/*
 * Starts the box screens' background tasks from button presses. Each press launches one coroutine
 * on the IO dispatcher in the owner's lifecycleScope and runs a task object that is given the
 * fragment. The view click first checks for a selected card and otherwise only shows a hint; the
 * dialog click passes the pressed index on unchanged.
 */
package app.ui.lists

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.cards.BoxFragment
import ch.qualadex.florabox.ui.cards.BoxFragmentClassic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Buttons of the two box screens: as a view listener BoxFragment's fab_add (the selected cards into
 * the box); as a dialog listener the level dialog of BoxFragment (kind 1) or BoxFragmentClassic
 * (kind 2), moving the selected cards to level which + 1. A kind paired with another owner throws
 * ClassCastException.
 */
class BoxClickListener(val owner: Any, val kind: Int) : View.OnClickListener, DialogInterface.OnClickListener {

    override fun onClick(v: View) {
        val fragment = owner as BoxFragment
        if (fragment.isAnyCardSelected()) {
            // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                InboxTaskLambda(fragment)()
            }
        } else {
            fragment.showHintDialog(fragment.getString(R.string.box_hint_choose_first))
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every kind other than 1 is treated as the classic screen.
        when (kind) {
            1 -> {
                val fragment = owner as BoxFragment
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    LevelChangeLambda(fragment, which)()
                }
            }
            else -> {
                val classic = owner as BoxFragmentClassic
                classic.lifecycleScope.launch(Dispatchers.IO) {
                    ClassicLevelChangeLambda(classic, which)()
                }
            }
        }
    }
}
