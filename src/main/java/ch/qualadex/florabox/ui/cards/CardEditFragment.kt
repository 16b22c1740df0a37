/*
 * Reads the plant id from the arguments, loads its card on the IO dispatcher and copies synonym,
 * notes, level and active flag into the form once it arrives. The views are kept in lateinit
 * fields so the save listener can read them; card and editCard are the state it shares with
 * ClickListener, and editCard.cardId is set before the load starts, so it holds the id even when
 * no card exists.
 */
package ch.qualadex.florabox.ui.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.listeners.ClickListener
import app.listeners.SharedViewModel
import app.plantdata.Card
import app.ui.lists.CardEditSaveLambda
import ch.qualadex.florabox.R
import ch.qualadex.florabox.ui.home.SearchMenuProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card editor of the plant given under "selected_position": synonym, two notes, level and in-box
 * state. The save button is ClickListener kind 3.
 */
class CardEditFragment : Fragment() {

    val viewModel: SharedViewModel by activityViewModels()
    val editCard = EditCard()
    /**
     * Null until the load finishes, and still null afterwards when the box has no card for the id.
     */
    var card: Card? = null

    lateinit var editName: EditText
    lateinit var editNote1: EditText
    lateinit var editNote2: EditText
    lateinit var rb1: RadioButton
    lateinit var rb2: RadioButton
    lateinit var rb3: RadioButton
    lateinit var rb4: RadioButton
    lateinit var rb5: RadioButton
    lateinit var toggleButtonInBox: ToggleButton

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_card_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(SearchMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        editName = view.findViewById(R.id.et_card_name)
        editNote1 = view.findViewById(R.id.et_card_note1)
        editNote2 = view.findViewById(R.id.et_card_note2)
        rb1 = view.findViewById(R.id.rb_card_level1)
        rb2 = view.findViewById(R.id.rb_card_level2)
        rb3 = view.findViewById(R.id.rb_card_level3)
        rb4 = view.findViewById(R.id.rb_card_level4)
        rb5 = view.findViewById(R.id.rb_card_level5)
        toggleButtonInBox = view.findViewById(R.id.tb_card_inbox)
        view.findViewById<Button>(R.id.bt_card_save).setOnClickListener(ClickListener(this, 3))

        // Missing arguments or a missing key both give id 0.
        val plantId = arguments?.getInt("selected_position") ?: 0
        editCard.cardId = plantId
        viewLifecycleOwner.lifecycleScope.launch {
            card = withContext(Dispatchers.IO) { viewModel.loadCardEntry(plantId) }
            card?.let {
                editName.setText(it.synonym)
                editNote1.setText(it.note1)
                editNote2.setText(it.note2)
                // Level 1 to 5 ticks rb1 to rb5, e.g. level 3 picks index 2, rb3; a level outside
                // that range ticks nothing, as getOrNull returns null.
                listOf(rb1, rb2, rb3, rb4, rb5).getOrNull(it.level - 1)?.isChecked = true
                // Only active 1 turns the toggle on; 0 or any other value leaves it off.
                toggleButtonInBox.isChecked = it.active == 1
            }
        }
    }

    inner class EditCard {
        var cardId = 0

        // ClickListener kind 3 has already put these values into card; CardEditSaveLambda writes it.
        @Suppress("UNUSED_PARAMETER")
        suspend fun saveLocalCard(id: Int, level: Int?, active: Int?, note1: String?, note2: String?, synonym: String?) {
            // Builds a CardEditSaveLambda for this fragment and calls it at once through its
            // invoke operator.
            CardEditSaveLambda(this@CardEditFragment)()
        }
    }
}
