/*
 * Box-mode view update: refreshView fills numbers on the IO dispatcher from the card counts per
 * level and then calls this on the main thread, the only thread the views may be changed on.
 */
package ch.qualadex.florabox.ui.home

/**
 * SetNumbers
 *
 * Set the box numbers in the text views.
 *
 */
internal fun setNumbers(fragment: HomeFragment) {
    // numbers needs at least six entries: five box counts, then the total at index 5.
    fragment.textViewB1.text = fragment.numbers[0].toString()
    fragment.textViewB2.text = fragment.numbers[1].toString()
    fragment.textViewB3.text = fragment.numbers[2].toString()
    fragment.textViewB4.text = fragment.numbers[3].toString()
    fragment.textViewB5.text = fragment.numbers[4].toString()
    fragment.textViewTotal.text = fragment.numbers[5].toString()
}
