package app.concurrency

/**
 * Sentinel head. Because isRemoved is always false, the walk back in findPrevLive stops here at
 * the latest.
 */
internal open class ListHead : ListNode() {
    // Never reports itself as removed
    final override fun isRemoved(): Boolean = false
}
