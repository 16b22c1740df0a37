/*
 * Shows the user's cards in a RecyclerView whose contents, selection flags, sort state and filter
 * live in an activity-scoped SharedViewModel, so they outlast any one view of this fragment.
 * onCreateView loads the cards on the IO dispatcher for the naming language stored in the default
 * shared preferences, then on the main thread gives the adapter the list chosen by
 * viewModel.boxFilter and shows or hides the empty-list hint. The options menu stores a new
 * boxFilter and swaps the adapter's items, selects or clears cards, reloads or re-sorts, and opens
 * dialogs whose clicks are handled by the listener classes. Back first drops a selection and only
 * on a later press empties the cards and goes home.
 */
package ch.qualadex.florabox.ui.cards

import app.ui.lists.BoxCardAdapter
import app.ui.lists.BoxClickListener
import app.ui.lists.OutTaskLambda
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ClickListener
import app.listeners.ButtonActionListener
import app.listeners.SharedViewModel

class BoxFragment: Fragment() {

    companion object {
        const val defaultLevel = 0
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Created anew in onCreateView and filled from a coroutine, so until the load finishes the
     * list shows no items; the back callback and menu handlers read it.
     */
    lateinit var adapter: BoxCardAdapter
    /**
     * activityViewModels returns the instance held by the activity, so other fragments of the same
     * activity share these cards, selection and filter, and they survive this fragment's view
     * being rebuilt.
     */
    val viewModel: SharedViewModel by activityViewModels()


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Enabled from the start; addCallback with this fragment as owner keeps it active only
        // while the fragment is at least started and removes it when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back works in two steps: with any card selected it only clears the selection and
                // redraws, and only with nothing selected does it empty the shared cards and leave
                // for nav_home.
                if (isAnyCardSelected()) {
                    viewModel.clearSelection()
                    adapter.notifyDataSetChanged()
                } else {
                    viewModel.cards.clear()
                    findNavController().navigate(R.id.nav_home)
                }
            }
        }

        // Callback an die Activity binden
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Erstellt die View (Liste auf der Karteikarten angezeigt werden)
     *
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_box, container, false)

        recyclerView = view.findViewById(R.id.recyclerview_mycards)
        // if the size of views in the RecyclerView is known and unchanged, set true to improve performance
        recyclerView.setHasFixedSize(false)

        adapter = BoxCardAdapter(requireContext())
        recyclerView.setAdapter(adapter)

        // default layout manager is a linear layout; horizontal would be: LinearLayoutManager.HORIZONTAL
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        // Sprache ermitteln, um abgespeicherte Karteikarten zu bekommen
        val langKey: String? = PreferenceManager.getDefaultSharedPreferences( // Speicherort der Präferenzen ermitteln
            requireContext()
        ).getString(
            getString(R.string.shared_key_name), // Schlüssel für den Wert
            getString(R.string.name_bot)// Default value
        )

        // Karteikarten holen
        lifecycleScope.launch(Dispatchers.IO) {
            // The stored preference value is compared with the name strings: German and English
            // pass the matching language string from resources, while botanical names and any
            // unknown value load without a language. Example: a stored value equal to
            // R.string.name_en leads to setMyCardOverview(getString(R.string.en)).
            if (langKey == getString(R.string.name_bot)) { // es wird mit den botanischen Namen gearbeitet
                viewModel.setMyCardOverview()
            } else if (langKey == getString(R.string.name_de)) {  // Deutsch
                val language: String = getString(R.string.de)
                viewModel.setMyCardOverview(language)
            } else if (langKey == getString(R.string.name_en)) {  // Englisch
                val language: String = getString(R.string.en)
                viewModel.setMyCardOverview(language)
            } else {
                viewModel.setMyCardOverview()
            }

            // While isInitialized is true the selection is cleared and the flag lowered, so this
            // clearing happens once and later view recreations keep the selection until something
            // raises the flag again.
            if (viewModel.isInitialized) {
                viewModel.clearSelection()
                viewModel.isInitialized = false
            }

            // Aktualisiere UI im Main-Thread
            withContext(Dispatchers.Main) {
                // boxFilter holds the last chosen filter: 11 means active, 10 inactive, 0 all,
                // and 1 to 5 a level. Any other value falls back to the full list. Reapplying it
                // here restores the filter when the view is recreated.
                if (viewModel.boxFilter == 11) { // active
                    adapter.setItems(viewModel.getCardsWithFlag(true))
                } else
                if (viewModel.boxFilter == 10) { // nonactive
                    adapter.setItems(viewModel.getCardsWithFlag(false))
                } else
                if (viewModel.boxFilter == 0) { // alle Karten
                    adapter.setItems(viewModel.cards)
                } else
                if (viewModel.boxFilter in 1..5) { // Level 1 bis 5
                    // For boxFilter 3 this shows getCardsByIndex(3); only the level filters show
                    // the toast reminding that a filter is active.
                    adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                    Toast.makeText(requireContext(), getString(R.string.hint_filter_set),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    adapter.setItems(viewModel.cards)
                }

                // Hinweis anzeigen für den Fall, dass die Liste leer ist
                val hint: TextView = view.findViewById(R.id.box_empty_list_hint)
                // itemCount is that of the filtered list, so a filter that matches no cards also
                // shows the empty hint.
                if (adapter.itemCount == 0) {
                    hint.setText(getString(R.string.tv_box_empty))
                } else {
                    hint.visibility = View.GONE
                }
            }
        }

        // Returned before the loading coroutine completes; the list and hint are updated
        // afterwards on the main thread.
        return view
    }

    /**
     * Fügt einen Beobachter hinzu
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Beobachter hinzufügen, der auf Klicks im Menü reagiert
        requireActivity().addMenuProvider(object : MenuProvider {
            // The provider is registered with viewLifecycleOwner and Lifecycle.State.RESUMED, so
            // these items are present only while the view is resumed and are removed when the view
            // is destroyed.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.my_cards, menu)
            }

            // The safe call skips hiding when the menu has no item with that id.
            override fun onPrepareMenu(menu: Menu) {
                // Handle for example visibility of menu items
                menu.findItem(R.id.search)?.setVisible(false)
            }

            // Returns true for every id it knows, even when nothing changes, and false for others
            // so the click can reach other handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                val currentClickedItemId = menuItem.itemId

                // Preferences are read on each click, so a language changed after the view was
                // built is still honoured.
                val sp = PreferenceManager.getDefaultSharedPreferences(
                    requireContext()
                )

                // Sprache ermitteln, um abgespeicherte Karteikarten zu bekommen
                val langKey: String? = sp.getString(
                    getString(R.string.shared_key_name), // Schlüssel für den Wert
                    getString(R.string.name_bot)// Default value
                )

                when (currentClickedItemId) {
                    R.id.mycards_all -> {
                        // Selects only what the adapter currently shows, so under a filter hidden
                        // cards stay unselected; records with a null recordId are skipped.
                        // Example: three shown cards, one without an id, give two ids.
                        val idList: MutableList<Int> = arrayListOf()
                        for (c in adapter.items) {
                            val id = c.recordId
                            if (id != null) {
                                idList.add(id)
                            }
                        }
                        viewModel.selectCardsByIds(idList)
                        // Selection lives in the view model, so every row is redrawn to show the
                        // new flags.
                        adapter.notifyDataSetChanged()
                        return true
                    }
                    R.id.mycards_keine -> {
                        viewModel.clearSelection()
                        adapter.notifyDataSetChanged()
                        return true
                    }
                    R.id.mycards_mylists -> {
                        // Wenn im Aktuellen Kontext mindstens eine Karte ausgewählt wurde
                        if (isAnyCardSelected()) {
                            // fein, dann coole neue listen kreieren
                            viewModel.captureSelectedIds()
                            // Clearing comes after captureSelectedIds; in the opposite order it
                            // would read an empty selection.
                            viewModel.clearSelection()
                            findNavController().navigate(R.id.action_nav_box_to_neueListeFragment)
                        } else {
                            val msgTxt: String = getString(R.string.box_hint_select_first)
                            showHintDialog(msgTxt)
                        }
                        return true
                    }
                    // Consumes the click without further action; the two submenu ids at the end
                    // are handled the same way.
                    R.id.mycards_filter -> {
                        // Icon für Untermenü
                        return true
                    }
                    R.id.mycards_move -> {
                        // Wenn im Aktuellen Kontext mindstens eine Karte ausgewählt wurde
                        if (isAnyCardSelected()) {
                            // The chosen index from R.array.levels goes to BoxClickListener built
                            // with 1; the add button below builds the same listener with 2.
                            AlertDialog.Builder(requireActivity()).run {
                                setTitle(getString(R.string.box_title_level_change))
                                setItems(R.array.levels, BoxClickListener(this@BoxFragment, 1))
                                show()
                            }
                        } else {
                            // msg, dass nichts ausgewählt wurde
                            val msgTxt: String = getString(R.string.box_hint_choose_first)
                            showHintDialog(msgTxt)
                        }
                        return true
                    }
                    R.id.mycards_sort -> { // mal nach Level und mal nach Namen sortieren
                        // Every sort resets the filter to 0, so the full card list is shown
                        // afterwards.
                        viewModel.boxFilter = 0

                        // With botanical names and isSortedByIndex false, the list is reloaded;
                        // otherwise the view model toggles its order. Example: botanical names,
                        // first press reloads and sets isSortedByIndex true, so the next press
                        // takes the toggle branch.
                        if (viewModel.isSortedByIndex // wurde nach Level sortiert
                            || langKey != getString(R.string.name_bot)) { // neu geladen wird nur bei botanischen Namen
                            // The toast is chosen from isSortedByIndex before toggleSortOrder
                            // runs, so it reflects the state before the toggle.
                            if (viewModel.isSortedByIndex) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.cards_sorting_level),
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.cards_sorting_abc),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            viewModel.toggleSortOrder()
                            adapter.setItems(viewModel.cards)
                        } else {
                            // The refresh icon stays while the reload runs and is put back to the
                            // sort icon once the cards are shown.
                            menuItem.setIcon(R.drawable.ic_refresh)
                            // Set before the coroutine starts, so a second press during the reload
                            // already takes the toggle branch.
                            viewModel.isSortedByIndex = true

                            lifecycleScope.launch(Dispatchers.IO) { // ganzes coroutine auf IO Thread
                                viewModel.resetMyCardOverview()

                                // The adapter, the menu icon and the toast are touched only on the
                                // main thread.
                                withContext(Dispatchers.Main) {
                                    adapter.setItems(viewModel.cards)

                                    menuItem.setIcon(R.drawable.menu_ic_sort)
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.cards_sorting_abc),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }

                        return true
                    }
                    R.id.mycards_refresh -> {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.refresh),
                            Toast.LENGTH_LONG
                        ).show()

                        // A refresh also drops any filter; the selection is left as it is.
                        viewModel.boxFilter = 0

                        // Unlike onCreateView, every value other than the German and English names
                        // reloads without a language.
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Karteikarten holen
                            if (langKey == getString(R.string.name_de)) {  // Deutsch
                                viewModel.resetMyCardOverview(getString(R.string.de))
                            } else if (langKey == getString(R.string.name_en)) {  // Englisch
                                viewModel.resetMyCardOverview(getString(R.string.en))
                            } else {  // Botanisch
                                viewModel.resetMyCardOverview()
                            }

                            withContext(Dispatchers.Main) {
                                adapter.setItems(viewModel.cards)
                            }
                        }

                        return true
                    }
                    R.id.alle -> {
                        // Showing all cards keeps the current selection, unlike the active and
                        // inactive filters below.
                        viewModel.boxFilter = 0
                        adapter.setItems(viewModel.cards)
                        return true
                    }
                    R.id.aktive -> {
                        viewModel.boxFilter = 11
                        adapter.setItems(viewModel.getCardsWithFlag(true))

                        // Clearing here means cards the filter hides are not left selected; the
                        // level filters do not clear.
                        viewModel.clearSelection()
                        adapter.notifyDataSetChanged()
                        return true
                    }
                    R.id.deaktive -> {
                        viewModel.boxFilter = 10
                        adapter.setItems(viewModel.getCardsWithFlag(false))

                        viewModel.clearSelection()
                        adapter.notifyDataSetChanged()
                        return true
                    }
                    R.id.level1 -> {
                        // The stored filter is reused as the level index, matching the 1 to 5
                        // branch in onCreateView that restores it.
                        viewModel.boxFilter = 1
                        adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                        return true
                    }
                    R.id.level2 -> {
                        viewModel.boxFilter = 2
                        adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                        return true
                    }
                    R.id.level3 -> {
                        viewModel.boxFilter = 3
                        adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                        return true
                    }
                    R.id.level4 -> {
                        viewModel.boxFilter = 4
                        adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                        return true
                    }
                    R.id.level5 -> {
                        viewModel.boxFilter = 5
                        adapter.setItems(viewModel.getCardsByIndex(viewModel.boxFilter))
                        return true
                    }
                    R.id.sub_mycards_active -> {
                        // Icon für Untermenü
                        return true
                    }
                    R.id.sub_mycards_level -> {
                        // Icon für Untermenü
                        return true
                    }
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Add Button
        val addButton: FloatingActionButton = view.findViewById(R.id.fab_add)
        // Both buttons hand their click handling to listener classes built with this fragment and
        // a number; nothing else happens here.
        addButton.setOnClickListener(BoxClickListener(this, 2))

        // Remove Button
        val removeButton: FloatingActionButton = view.findViewById(R.id.fab_remove)
        removeButton.setOnClickListener(ClickListener(this, 1))
    }

    /**
     * Builds an OutTaskLambda for this fragment and invokes it; being suspend, it must be called
     * from a coroutine.
     */
    suspend fun pushSelectedCardsOutOfBox() = OutTaskLambda(this)()

    /**
     * Scans the full card list rather than the adapter's items, so a selection hidden by a filter
     * still counts; returns at the first selected card and false for an empty list.
     */
    fun isAnyCardSelected() : Boolean {
        for (c in viewModel.cards) {
            if (c.selectedForTask) {
                return true
            }
        }
        return false
    }

    /**
     * The title always uses the no-cards-selected text while the message varies by caller; the OK
     * button is handled by ButtonActionListener.ACTION_MAIN.
     */
    fun showHintDialog(msgTxt: String) {
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        alertBuilder.setTitle(getString(R.string.box_hint_no_cards_selected))
        alertBuilder.setMessage(msgTxt)
        alertBuilder.setPositiveButton(
            getString(R.string.ok),
            ButtonActionListener.ACTION_MAIN
        )
        alertBuilder.show()
    }
}
