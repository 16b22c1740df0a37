/*
 * refreshView calls this on the main thread when the lists to learn yield no plant ids, so earlier
 * counts don't stay on screen.
 */
package ch.qualadex.florabox.ui.home

/**
 * Resets all box counters and the total to zero.
 */
internal fun resetNumbers(fragment: HomeFragment) {
    // Covers the same six views that setNumbers fills.
    fragment.textViewB1.text = "0"
    fragment.textViewB2.text = "0"
    fragment.textViewB3.text = "0"
    fragment.textViewB4.text = "0"
    fragment.textViewB5.text = "0"
    fragment.textViewTotal.text = "0"
}
