/*
 * Writes a checkbox's state into its CardOverview, so the selection lives in the card object, not
 * the view.
 */
package app.ui.lists

import android.widget.CompoundButton
import app.plantdata.CardOverview

/**
 * A box row's checkbox: marks or unmarks its card for the next task.
 */
class CheckedChangeListener(private val item: CardOverview) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        item.selectedForTask = isChecked
    }
}
