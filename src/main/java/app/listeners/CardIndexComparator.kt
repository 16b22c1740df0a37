package app.listeners

import app.plantdata.CardOverview

// Defines how to compare two cards by their level
object CardIndexComparator : Comparator<CardOverview> {
    /**
     * compareValues puts a null level first, then ascending levels.
     */
    override fun compare(a: CardOverview, b: CardOverview): Int {
        return compareValues(a.level, b.level)
    }

}
