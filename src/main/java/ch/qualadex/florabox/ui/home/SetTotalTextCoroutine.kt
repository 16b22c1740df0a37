package ch.qualadex.florabox.ui.home

/**
 * SetTotalTextCoroutine
 *
 *  setText(total) in HomeFragment
 */
internal fun setTotalTextCoroutine(fragment: HomeFragment, total: Int?) {
    // A null total is shown as the text "null", not "0".
    fragment.textViewTotal.text = total.toString()
}
