package ch.qualadex.florabox.ui.home

/**
 * SetTotalText
 *
 *  setText(total) in HomeFragment
 */
internal fun setTotalText(fragment: HomeFragment, total: Int?) {
    // A null total is shown as the text "null", not "0".
    fragment.textViewTotal.text = total.toString()
}
