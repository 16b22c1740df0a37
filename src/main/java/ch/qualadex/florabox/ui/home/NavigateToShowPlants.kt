package ch.qualadex.florabox.ui.home

import androidx.navigation.fragment.findNavController
import ch.qualadex.florabox.R

/**
 * NavigateToShowPlants
 *
 * Navigates from the home screen to the plant list.
 */
internal fun navigateToShowPlants(fragment: HomeFragment) {
    // No arguments and no extra navigation options are passed.
    fragment.findNavController().navigate(R.id.action_nav_home_to_showPlantsFragment, null, null)
}
