/*
 * Shows help as swipeable pages: a ViewPager2 filled by HelpPagerAdapter and linked to a TabLayout
 * whose tab titles come from string resources by page position. Search is hidden from the host
 * menu while this fragment is resumed.
 */
package ch.qualadex.florabox.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import app.help.HelpPagerAdapter
import ch.qualadex.florabox.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Class and methods related to HelpFragment
 */
class HelpFragment : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered with viewLifecycleOwner, so it is removed when the view is destroyed and
        // applies only while RESUMED.
        requireActivity().addMenuProvider(HelpMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        val pager = view.findViewById<View>(R.id.viewPagerHelp) as ViewPager2
        val adapter = HelpPagerAdapter(requireContext())
        // The adapter must be set before attach() below, since TabLayoutMediator throws
        // IllegalStateException when the pager has no adapter.
        pager.adapter = adapter
        val tabLayout = view.findViewById<View>(R.id.tab_layout_help) as TabLayout
        // attach() creates one tab per adapter item and keeps tab selection and page swipes in
        // sync. The strategy below runs once for each tab.
        TabLayoutMediator(
            tabLayout,
            pager,
            TabLayoutMediator.TabConfigurationStrategy{
                // Position 0 gets heading1, 2 heading3 and 3 (the lists' page) heading4. Every
                // other position, including 1, gets heading2.
                tab: TabLayout.Tab, position: Int ->
                    when (position) {
                        0 -> tab.text = getString(R.string.help_heading1)
                        2 -> tab.text = getString(R.string.help_heading3)
                        3 -> tab.text = getString(R.string.help_heading4)
                        else -> tab.text = getString(R.string.help_heading2)
                    }
            }
        ).attach()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // attachToRoot is false because the fragment manager inserts the view into the container.
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
