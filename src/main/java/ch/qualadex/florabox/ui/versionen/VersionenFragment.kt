package ch.qualadex.florabox.ui.versionen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.ui.handlers.ClickHandler
import ch.qualadex.florabox.R

/**
 * Versions screen: its button opens the special list with the plant ids in selectedPositions, or
 * shows not_yet_ready while none are chosen (ClickHandler kind 4).
 */
class VersionenFragment : Fragment() {

    var selectedPositions: ArrayList<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_versionen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.bt_versionen).setOnClickListener(ClickHandler(this, 4))
    }
}
