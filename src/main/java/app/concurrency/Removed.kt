package app.concurrency

// Marks a node as removed; ref is the node's successor at the time of removal.
internal class Removed(@JvmField val ref: ListNode)
