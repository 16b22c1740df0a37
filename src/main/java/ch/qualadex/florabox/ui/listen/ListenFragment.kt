/*
 * Loads a bundled JSON catalogue of collections, sorts it by a name field chosen from the device
 * language, and shows it in a RecyclerView. onCreateView parses the asset with Gson through
 * SammlungType, stores the sorted result in ListenViewModel.allItems, and hands it to
 * CollectionAdapter. The options menu then either restores allItems or passes a localized tag
 * string to the view model's filterByCategory, pushing the result into the adapter. If reading
 * fails, the error appears as a toast and the list stays empty.
 */
package ch.qualadex.florabox.ui.listen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import ch.qualadex.florabox.myjson.Sammlung
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.listeners.CollectionAdapter
import sammlung.ListenViewModel
import java.util.Locale

class ListenFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CollectionAdapter
    lateinit var listViewModel: ListenViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_listen, container, false)
        listViewModel = ViewModelProvider(this)[ListenViewModel::class.java]

        // use closes the asset stream on both success and exception, and any failure becomes a
        // toast plus an empty string instead of crashing view creation.
        val jsonString = try {
            requireActivity().assets.open("sammlung.json").use { inputStream ->
                val bytes = ByteArray(inputStream.available())
                inputStream.read(bytes)
                String(bytes)
            }
        } catch (exception: Exception) {
            Toast.makeText(requireContext(), exception.message, Toast.LENGTH_LONG).show()
            ""
        }

        // Gson returns null for an empty string, so the elvis operator turns a failed or empty
        // read into an empty list.
        val list = Gson().fromJson(
            jsonString,
            SammlungType().type
        ) as List<Sammlung>? ?: emptyList()

        val locale = Locale.getDefault()
        // displayLanguage is rendered in the default locale itself, so it equals "Deutsch" only
        // when the device language is German. In that case items sort by listenname, and in every
        // other language by listname.
        val isDE = locale.displayLanguage == "Deutsch"
        listViewModel.allItems = when (isDE) {
            true -> {
                list.sortedWith(ListenNameComparator())
            }
            else -> {
                list.sortedWith(ListNameComparator())
            }
        }

        recyclerView = view.findViewById(R.id.recyclerview_list)
        adapter = CollectionAdapter(requireContext())

        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with the full sorted list, and the menu filters later swap its
        // contents.
        adapter.setItems(listViewModel.allItems)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.listen, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                // The search item is hidden even though this screen inflates its own menu; the
                // ?.let skips the step when no menu contains the item.
                val searchItem = menu.findItem(R.id.search)
                searchItem?.let {
                    it.isVisible = false
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.sub_alle -> {
                        adapter.setItems(listViewModel.allItems)
                        true
                    }
                    // Each tag is read as a string resource, so the text passed to
                    // filterByCategory follows the current app language.
                    R.id.sub_bildung -> {
                        val title = getString(R.string.tag_bildung)
                        adapter.setItems(listViewModel.filterByCategory(title))
                        true
                    }
                    R.id.sub_nutzung -> {
                        val title = getString(R.string.tag_nutzung)
                        adapter.setItems(listViewModel.filterByCategory(title))
                        true
                    }
                    R.id.sub_vorkommen -> {
                        val title = getString(R.string.tag_areale)
                        adapter.setItems(listViewModel.filterByCategory(title))
                        true
                    }
                    // The filter entry is consumed without changing the list, and returning true
                    // ends further handling of it.
                    R.id.nav_filter -> {
                        true
                    }
                    else -> {
                        // Unhandled ids return false, so other providers and the activity may
                        // still process them.
                        false
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The anonymous subclass keeps the generic argument List<Sammlung> available at runtime, which
     * lets Gson build a Sammlung for each array element.
     */
    class SammlungType : TypeToken<List<Sammlung>>()

    /**
     * The argument is cast to Sammlung and ordered by listenname. compareValues places a null name
     * before any non-null one, so null sorts ahead of "A".
     */
    class ListenNameComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Sammlung).listenname, (o2 as Sammlung).listenname)
        }
    }

    /**
     * Works like ListenNameComparator but is keyed on listname, and it is the comparator used for
     * non-German locales.
     */
    class ListNameComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Sammlung).listname, (o2 as Sammlung).listname)
        }
    }
}
