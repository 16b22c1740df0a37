/*
 * Shows the user's saved lists in a RecyclerView, and the back button either clears the current
 * checkbox selection or returns home. The view model's cachedLists seed the adapter. If
 * filteredLists is non-null, it then replaces the adapter's items, and an empty-state label
 * appears when there is nothing to show. The back callback and the menu provider both reach the
 * adapter created in onCreateView, so they depend on that step having run first. A floating button
 * passes its clicks to ListenClickListener, together with the activity's shared preferences.
 */
package ch.qualadex.florabox.ui.home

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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.home.MyListAdapter
import app.listeners.ListenClickListener
import app.lists.MyListsViewModel

class MeineListenLernen : Fragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var viewModel: MyListsViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MyListAdapter

    /**
     * With this fragment as lifecycle owner, the dispatcher calls the callback only while the
     * fragment is at least started, and drops it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val checkedIds = adapter.checkedIds
                // A null set counts as empty, so back then leaves the screen. With three ids
                // checked, for example, the first back press only unchecks them and the second
                // navigates home.
                val noIdsChecked = checkedIds.isNullOrEmpty()
                if (noIdsChecked) {
                    findNavController().navigate(R.id.action_meineListenLernen_to_nav_home, null, null)
                } else {
                    checkedIds?.clear()
                    // The whole list is refreshed because clearing the set can change the checked
                    // state of rows anywhere in it.
                    adapter.notifyDataSetChanged()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_meine_listen, container, false)
        viewModel = ViewModelProvider(this)[MyListsViewModel::class.java]

        recyclerView = view.findViewById(R.id.recyclerview_mylist)
        adapter = MyListAdapter(requireContext(), viewModel.cachedLists)

        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // A non-null filteredLists replaces the items the adapter was built with; when it is null,
        // cachedLists stays on screen.
        viewModel.filteredLists?.let {
            adapter.listItems = it
            adapter.notifyDataSetChanged()
        }

        // isEmpty is null when filteredLists is null, and null != false is true. So the empty
        // label shows for both a null and an empty list, and stays hidden only for a non-empty
        // one.
        val isEmpty = viewModel.filteredLists?.isEmpty()
        if (isEmpty != false) {
            val emptyView = view.findViewById<TextView>(R.id.empty)
            emptyView.visibility = View.VISIBLE
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the provider is tied to the view lifecycle at RESUMED, it is active only while
        // this view is resumed and is removed once the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // NOP
            }

            override fun onPrepareMenu(menu: Menu) {
                // This provider inflates nothing, so any search item comes from another menu;
                // findItem returns null if it is absent, and the ?.let then skips it.
                val searchItem = menu.findItem(R.id.search)
                searchItem?.let {
                    it.isVisible = false
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        val text = getString(R.string.hat_for_lists)
                        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
                    }
                    else -> { /* NOP */
                    }
                }
                // Returning false even after the toast leaves the event unconsumed, so other
                // providers and the activity still get the home item.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // MODE_PRIVATE restricts the file to this app, and every reader of these preferences must
        // use the same file name.
        val sharedPref = requireActivity().getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)
        val fabAddLists = view.findViewById<FloatingActionButton>(R.id.fab_add_lists)
        fabAddLists.visibility = View.VISIBLE
        fabAddLists.setOnClickListener(ListenClickListener(this, sharedPref, 2))
    }
}
