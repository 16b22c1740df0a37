/*
 * Shows the plant list from the activity-scoped view model in a RecyclerView, with a menu action
 * and a floating button for going on from the selected cards. The adapter receives the view
 * model's selectedCardIds, so the back handler and the menu read and clear the same selection the
 * list draws, then call notifyDataSetChanged to redraw it. onCreateView creates the adapter before
 * onViewCreated runs, and both the back handler's clearing branch and the final refresh depend on
 * it being assigned. Observers for plants, title and search query are registered against the view
 * lifecycle and receive this fragment.
 */
package ch.qualadex.florabox.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dialog.InAppHintDialog
import app.dialog.InfoDialog
import app.listeners.ClickListener
import app.listeners.FragmentObserver
import app.listeners.MultiCallback
import app.listeners.PlantListAdapter
import app.listeners.SharedViewModel
import ch.qualadex.florabox.R
import androidx.navigation.fragment.findNavController

class PflanzenFragment: Fragment() {

    /**
     * activityViewModels returns the instance scoped to the hosting activity, so other fragments
     * there that use SharedViewModel share this selection and these flags.
     */
    val viewModel: SharedViewModel by activityViewModels<SharedViewModel>()

    private lateinit var recyclerView: RecyclerView
    lateinit var fab: FloatingActionButton
    lateinit var adapter: PlantListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // back goes home when nothing is selected, otherwise it clears the selection
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val noSelection = viewModel.selectedCardIds.isEmpty()
                if (noSelection) {
                    this@PflanzenFragment.findNavController().navigate(R.id.nav_home, null, null)
                } else {
                    viewModel.selectedCardIds.clear()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Registered with the fragment as lifecycle owner, the callback only receives back presses
        // while the fragment is at least started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_pflanzen, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerview)

        val context = requireContext()
        // hasPendingChanges is passed as its Boolean value at this moment, while selectedCardIds
        // is handed over as the view model's own collection and so reflects later changes.
        adapter = PlantListAdapter(
            context,
            viewModel.selectedCardIds,
            viewModel.hasPendingChanges
        )
        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(this.context)
        viewModel.plantsLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 1))

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Resetting the query on every resume also notifies the query observer registered in
        // onViewCreated, because setting a LiveData value always dispatches to active observers.
        viewModel.searchQueryLiveData.value = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.pflanzen, menu)
            }
            override fun onMenuItemSelected(item: MenuItem): Boolean {
                // With nothing selected, new_list shows an info dialog instead of navigating;
                // returning true marks the item handled, and false leaves other items to other
                // providers.
                if (item.itemId == R.id.new_list) {
                    val noSelection = viewModel.selectedCardIds.isEmpty()
                    if (noSelection) {
                        val infoDialog = InfoDialog()
                        infoDialog.show(this@PflanzenFragment.requireActivity().supportFragmentManager, "fab_add_plants")
                    } else {
                        this@PflanzenFragment.findNavController().navigate(R.id.action_nav_pflanzen_to_neueListeFragment, null, null)
                    }
                    return true
                } else {
                    return false
                }}}, viewLifecycleOwner, Lifecycle.State.RESUMED)

        val updated = viewModel.hasPendingChanges
        // The hint dialog appears only while there are no pending changes and isLoading is still
        // false; isLoading is set first, so a later view created under the same view model, e.g.
        // after rotation, skips it.
        if (!updated && !viewModel.isLoading) {
            viewModel.isLoading = true
            val dialog = InAppHintDialog()
            dialog.show(
                this.requireActivity().supportFragmentManager,
                this.getString(R.string.in_app_dialog)
            )
        }

        val titleObserver = FragmentObserver(this, 0)
        // The owner is viewLifecycleOwner, so these observers go with the view and each new view
        // registers its own.
        viewModel.titleLiveData.observe(viewLifecycleOwner, titleObserver)

        val descriptionObserver = MultiCallback(this, 1)
        viewModel.searchQueryLiveData.observe(viewLifecycleOwner, descriptionObserver)

        fab = view.findViewById(R.id.fab_add_plants)
        fab.setOnClickListener(ClickListener(this, 0))
        // The view may be recreated while the selection survives in the view model, so the list is
        // redrawn to show the current selection.
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
