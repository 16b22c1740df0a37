/*
 * Shows the session's plant pictures as swipeable pages with numbered tabs, a text overlay that
 * can be switched on and off, and two answer buttons. onCreate takes the pictures and bitmap cache
 * from the activity-scoped SharedViewModel. It then builds the overlay text for the first picture
 * on a background coroutine, from that picture's description, habitus, origin area and card note.
 * If there are no pictures, it shows a toast and navigates home instead. onViewCreated wires the
 * views, the pager adapter and a menu provider whose items either open the current picture on the
 * web or toggle the overlay and the per-page descriptions.
 */
package ch.qualadex.florabox.plantpictures

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import ch.qualadex.florabox.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import java.util.Locale
import app.listeners.SharedViewModel
import app.plantdata.Picture
import kotlinx.coroutines.Dispatchers
import ch.qualadex.florabox.session.AnswerClickHandler
import app.ui.handlers.ClickHandler
import app.ui.handlers.ImagePagerAdapter
import app.card.PlantTextFormatter

/**
 * Fragment that displays a set of plant images in a [ViewPager2] with a [TabLayout]
 * for navigation between pictures, a "sticky note" text overlay, and two FAB buttons.
 *
 * @property viewModel SharedViewModel providing plant data, images and card details
 */
class ShowPlantsFragment : Fragment() {
    /**
     * activityViewModels gives every fragment of the same activity one shared instance, so the
     * pictures and cache read here are the ones the activity's other screens filled.
     */
    private val viewModel: SharedViewModel by activityViewModels()

    /**
     * These are assigned only in onViewCreated, and only when the view model has pictures; the
     * menu handler reads viewPager and adapter, so they must exist before a menu item is chosen.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: ImagePagerAdapter
    /**
     * The two buttons are assigned only when the bitmap cache is not empty.
     */
    private lateinit var fabPencil: FloatingActionButton
    private lateinit var fabBulb: FloatingActionButton
    private lateinit var tvStickyNote: TextView

    /** List of plant pictures for the current session/cards */
    private var pictures: List<Picture> = mutableListOf()

    /** Map of bitmaps of plant images for the current session/cards */
    private var bitmapsIndexedByDesignationID = mutableMapOf<Int, Bitmap>()

    /** Map of descriptions of each plant picture */
    private var descriptions: MutableMap<Int, String> = mutableMapOf()

    /**
     * Keeps the overlay's View visibility constant across view recreation: onViewCreated applies
     * it to tvStickyNote, and the info menu item flips it between GONE and VISIBLE.
     */
    var stickyVisibility = View.GONE

    /**
     * Overlay text for the first picture, written by the coroutine in onCreate; it stays empty
     * until that finishes, and onViewCreated shows whatever it holds at that moment.
     */
    private var firstText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The same null-or-empty check is repeated in onViewCreated, so pager setup is skipped
        // exactly when this branch navigates away.
        val cards = viewModel.plantPictures
        if (!cards.isNullOrEmpty()) {
            pictures = cards
            bitmapsIndexedByDesignationID = viewModel.bitmapCache

            // Load initial picture descriptions
            lifecycleScope.launch(Dispatchers.IO) {
                // This load runs first so that pictureDescriptions is filled before the next line
                // reads it; the adapter only receives this map when the info item is tapped.
                viewModel.loadPictureDescriptions()
                descriptions = viewModel.pictureDescriptions

                val formatter = PlantTextFormatter()
                // Only the first picture's designation is used, so the overlay describes page one
                // whichever page is shown; a null designationId leaves description, card and every
                // part derived from them null.
                val designationId = pictures[0].designationId
                val description = designationId?.let { viewModel.repository.floraDao.loadDescription(it) }
                // A German device locale selects the German formatter and any other language the
                // English one; a missing description yields an empty string.
                val pictureText = if (Locale.getDefault().language == "de") {
                    description?.let { formatter.formatGermanDescription(it) } ?: ""
                } else {
                    description?.let { formatter.formatEnglishDescription(it) } ?: ""
                }
                // The description's habitus and originId values each drive a further lookup, which
                // is skipped when the value is null.
                val habitus = description?.habitus?.let { viewModel.repository.floraDao.loadHabitus(it) }
                val area = description?.originId?.let { viewModel.repository.floraDao.loadArea(it) }
                val card = designationId?.let { viewModel.loadCardEntry(it) }
                val note1 = card?.note1
                val firstTextBuilder = StringBuilder()

                // For a German device with habitus H, area A, text D and note N, the result is H,
                // a newline, the beschreibung_heimat string directly followed by A, then a newline
                // and D, then a newline and N; a blank D or a null note drops that line.
                if (Locale.getDefault().language == "de") {
                    firstTextBuilder.append(habitus?.deHabitus ?: "").append("\n").append(
                        getString(
                            R.string.beschreibung_heimat
                        )
                    ).append(area?.deName ?: "")
                    if (pictureText.isNotBlank()) {
                        firstTextBuilder.append("\n").append(pictureText)
                    }
                } else {
                    firstTextBuilder.append(habitus?.enHabitus ?: "").append("\n").append(
                        getString(
                            R.string.beschreibung_heimat
                        )
                    ).append(area?.enName ?: "")
                    if (pictureText.isNotBlank()) {
                        firstTextBuilder.append("\n").append(pictureText)
                    }
                }
                if (note1 != null) {
                    firstTextBuilder.append("\n").append("$note1")
                }
                firstText = firstTextBuilder.toString()

            }
        } else {
            // Nothing can be shown without pictures, so the user is told and sent to the home
            // destination.
            Toast.makeText(
                requireContext(), "Error: Bilder nicht bereit zum laden/ " +
                        "Pictures not ready to load", Toast.LENGTH_LONG
            ).show()
            findNavController().navigate(R.id.nav_home)
        }
    }

    /**
     * Restores the drawer indicator and clears any quiz subtitle; both casts require the host
     * activity to be an AppCompatActivity that implements DrawerToggleHost.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as DrawerToggleHost).setDrawerIndicatorEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.subtitle = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure drawer toggle based on user settings
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The indicator is turned off only when the user has enabled key_drawer; the default false
        // leaves it unchanged.
        val drawerOn = preferences.getBoolean("key_drawer", false)
        if (drawerOn) {
            (activity as DrawerToggleHost).setDrawerIndicatorEnabled(false)
        }


        // Menu provider for toolbar buttons
        requireActivity().addMenuProvider(object : MenuProvider {
            /**
             * Prepares the action bar menu for display in this screen.
             *
             * This implementation hides the "search" menu item.
             *
             * @param menu The options menu in which you place your items.
             */
            override fun onPrepareMenu(menu: Menu) {
                menu.findItem(R.id.search)?.isVisible = false
            }

            /**
             * Handles toolbar menu item selection for this screen.
             *
             * @param menuItem The selected menu item.
             * @return `true` if the event is handled here, `false` to allow further propagation.
             */
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.session_browser -> {
                        // The device counts as online only when the active network uses Wi-Fi or
                        // cellular; any other transport, or no active network, leads to the
                        // no-connection toast.
                        val connectivityManager =
                            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                                    as ConnectivityManager
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        val connected = networkCapabilities != null && (
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) )
                        if (connected) {

                            // The pager's current page index selects the picture whose fileName,
                            // with ".jpg" appended, becomes the last path segment of the web
                            // address.
                            val name = "${pictures[viewPager.currentItem].fileName}"
                            val filename = "$name.jpg"
                            val builder = Uri.Builder().
                            scheme("https").
                            authority("pictures.example")
                                .appendPath("79692191").appendPath("4480")
                                .appendPath(filename)
                            val uri = builder.build()

                            // startActivity throws when no installed app can handle the view
                            // intent; any exception becomes a toast instead of a crash.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.exception_pic_on_web),
                                    Toast.LENGTH_LONG
                                )
                                    .show()


                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.no_connection),
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                        // Both the online and the offline branch report the item as handled.
                        true

        }

                    R.id.session_info_pics -> {
                        // The adapter was built with the map that descriptions held at view
                        // creation; the coroutine later assigns a new map, so the current one is
                        // handed over at tap time.
                        adapter.bilderBeschreibung = descriptions
                            adapter.notifyDataSetChanged()

                            tvStickyNote.text = firstText
                            // Toggle visibility and set default picture description

                            if (stickyVisibility == View.GONE) {
                                stickyVisibility = View.VISIBLE
                                tvStickyNote.visibility = View.VISIBLE
                                adapter.showDescriptions = true
                            } else {
                                stickyVisibility = View.GONE
                                tvStickyNote.visibility = View.GONE
                                adapter.showDescriptions = false
                            }
                            adapter.notifyDataSetChanged()


                        true
                    }
                    else -> false
                }
            }

            /**
             * Inflates the menu resource for this destination.
             *
             * @param menu The options menu in which you place your items.
             * @param menuInflater The inflater to use to inflate menus.
             */
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.session_question, menu)
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)


        tvStickyNote = view.findViewById(R.id.tv_sticky_note)
        // Reapplies the overlay state kept in the fields, so a recreated view shows the same
        // visibility and text.
        tvStickyNote.visibility = stickyVisibility
        tvStickyNote.text = firstText
        val cards = viewModel.plantPictures
        if (!cards.isNullOrEmpty()) {
            // The menu reads viewPager and adapter, so both are set up first. Without bitmaps the
            // pager gets no pages, the buttons are never set up and only an error text is shown.
            viewPager = view.findViewById(R.id.viewPager)
            adapter =
                ImagePagerAdapter(pictures, bitmapsIndexedByDesignationID, descriptions)
            if (bitmapsIndexedByDesignationID.isEmpty()) {
                tvStickyNote.text = getString(R.string.error_no_pics)
            } else {
                viewPager.adapter = adapter
                val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
                // Each picture's tab shows its number
                val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.text = (position + 1).toString() }
                // Attaching links the tabs to the pager, so the tabs follow page changes and
                // tapping a tab switches the page.
                TabLayoutMediator(tabLayout, viewPager, tabConfigurationStrategy).attach()


                // A selected_position argument marks quiz mode: both buttons are hidden and the
                // argument's value becomes the action bar subtitle, which onDestroy clears.
                val quizType = arguments?.getString("selected_position")

                // FABs
                fabBulb = view.findViewById(R.id.fab_answer_bulb)
                // Each button gets a handler holding this fragment and a fixed number, 0 for the
                // bulb and 1 for the pencil.
                fabBulb.setOnClickListener(ClickHandler(this, 0))
                fabPencil = view.findViewById(R.id.fab_answer_correct)
                fabPencil.setOnClickListener(AnswerClickHandler(this, 1))
                if(quizType!= null) {
                    fabBulb.visibility=View.GONE
                    fabPencil.visibility=View.GONE
                    (activity as AppCompatActivity).supportActionBar?.subtitle = quizType
                }

            }
        }
    }


    /**
     * Inflates the fragment layout containing the [ViewPager2] and FAB buttons.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_show_plant_pictures, container, false)
    }

    /** Implemented by the hosting activity to toggle the drawer indicator. */
    interface DrawerToggleHost {
        fun setDrawerIndicatorEnabled(enabled: Boolean)
    }
}
