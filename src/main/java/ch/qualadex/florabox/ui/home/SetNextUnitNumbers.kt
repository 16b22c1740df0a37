/*
 * refreshView fills nextUnitNumbers on the IO dispatcher in list mode, then calls this on the main
 * thread; with the limit on, setTotalText later overwrites the total written here.
 */
package ch.qualadex.florabox.ui.home

/**
 * SetNextUnitNumbers
 *
 * Shows the numbers for the next unit in the box text views.
 *
 */
internal fun setNextUnitNumbers(fragment: HomeFragment) {
    // nextUnitNumbers needs at least six entries; index 5 replaces the total that
    // setNumbers showed.
    fragment.textViewB1.text = fragment.nextUnitNumbers[0].toString()
    fragment.textViewB2.text = fragment.nextUnitNumbers[1].toString()
    fragment.textViewB3.text = fragment.nextUnitNumbers[2].toString()
    fragment.textViewB4.text = fragment.nextUnitNumbers[3].toString()
    fragment.textViewB5.text = fragment.nextUnitNumbers[4].toString()
    fragment.textViewTotal.text = fragment.nextUnitNumbers[5].toString()
}
