package app.listeners

import app.plantdata.CardOverview

// Orders items by card names (A-Z, rising)
object CardNameComparator : Comparator<CardOverview> {
    /**
     * Uses the natural order of name; a null name sorts first.
     */
    override fun compare(a: CardOverview, b: CardOverview): Int {
        return compareValues(a.name, b.name)
    }
}
