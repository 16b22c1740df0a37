package app.concurrency

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// Node of a lock-free doubly linked list
internal open class ListNode {
    /**
     * A fresh node points to itself both ways; tryRemove treats such a self-link as not removable.
     */
    @JvmField @Volatile var _next: Any = this    // ListNode | Removed | OpDescriptor
    @JvmField @Volatile var _prev: Any = this    // ListNode
    /**
     * Caches the Removed wrapper that points to this node, so repeated removals of its predecessor
     * reuse it.
     */
    @Volatile private var _removedRef: Any? = null // lazily cached removed ref to this

    // Completes an insertion: points node's prev link at this node while this node's next is still node
    fun addBefore(node: ListNode) {
        while (true) { // lock-free loop on node._prev
            val prev = node._prev as ListNode
            // The next link no longer points at node, so some other operation owns the link and
            // this insertion stops.
            if (getNext() !== node) return // next link changed concurrently
            if (prevUpdater.compareAndSet(node, prev, this)) {
                // If this node was removed while its prev link was being set, node's prev is
                // repaired past it.
                if (isRemoved()) node.prevAlive() // this node was removed concurrently
                return
            }
        }
    }

    // Reads the next link, helping pending operations to complete first
    fun getNext(): Any {
        while (true) { // help until a plain link is read
            val next = _next
            if (next !is OpDescriptor) return next
            next.perform(this)
        }
    }

    fun getNextAlive(): ListNode {
        val next = getNext()
        // A removed node's next link holds the successor it had at removal, so the walk continues
        // from there.
        if (next is Removed) next.ref?.let { return it }
        return next as ListNode
    }

    fun findPrevLive(): ListNode =
        prevAlive() ?: run { // this node is removed: walk back to the first node that is not
            var node: ListNode = this._prev as ListNode
            while (node.isRemoved()) {
                node = node._prev as ListNode
            }
            node
        }

    // Removes current node.
    // Returns true if this node CAS-ed _next to removed state
    fun tryRemove(): Boolean {
        while (true) {
            val next = getNext()
            if (next is Removed) return false // already removed
            if (next === this) return false // self-linked node
            val nextNode = next as ListNode
            var removed = nextNode._removedRef as Removed?
            if (removed == null) {
                removed = Removed(nextNode)
                // lazySet allows two racing threads to build separate wrappers; either works
                // because both refer to nextNode.
                removedUpdater.lazySet(nextNode, removed)
            }
            if (nextUpdater.compareAndSet(this, next, removed)) {
                // After marking, the successor's prev link is moved off this node.
                nextNode.prevAlive()
                return true
            }
        }
    }

    // Returns the live node before this one, fixing this node's prev link and unlinking
    // removed nodes on the way; returns null if this node itself is removed.
    fun prevAlive(): ListNode? {
        restart@ while (true) {
            val prev = _prev as ListNode
            var last: ListNode? = null
            var curr_node = prev
            while (true) {
                val next = curr_node._next
                if (next === this) {
                    if (prev === curr_node) return curr_node
                    if (prevUpdater.compareAndSet(this, prev, curr_node)) {
                        return curr_node
                    }
                    continue@restart
                }
                // Checked inside the loop: once this node is marked removed, no predecessor is
                // reported.
                if (isRemoved()) return null
                if (next == null) {
                    return curr_node
                }
                if (next is OpDescriptor) { // help, then retry from scratch
                    next.perform(curr_node)
                    continue@restart
                }
                if (next is Removed) {
                    if (last != null) {
                        // Unlinks the removed curr_node by swinging last's next past it; if the
                        // CAS fails, the walk restarts.
                        if (!nextUpdater.compareAndSet(last, curr_node, next.ref)) continue@restart
                        curr_node = last
                        last = null
                        continue
                    }
                    // No live node has been seen yet, so the walk steps backwards through the prev
                    // link.
                    curr_node = curr_node._prev as ListNode
                    continue
                } else {
                    last = curr_node
                    curr_node = next as ListNode
                }
            }
        }
    }

    // Helper method to build a string
    override fun toString(): String = "${ListNodeString(this)}@${DebugUtils.hexAddress(this)}"

    /**
     * Goes through getNext, so it helps finish any pending OpDescriptor before answering.
     */
    open fun isRemoved(): Boolean = getNext() is Removed
    companion object {
        @JvmField
        val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next")
        @JvmField
        val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev")
        @JvmField
        val removedUpdater = AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_removedRef")
    }

    abstract class NodeOp(
        @JvmField val target: ListNode
    ) : AtomicDecision<ListNode>() {
        @JvmField
        var next: ListNode? = null // old next link of the affected node

        /**
         * A null decision means removal: the descriptor in value's next link is replaced with
         * target, otherwise with the old next.
         */
        final override fun onDecided(value: ListNode, consensus: Any?) {
            val removed = consensus === null
            val update = if (removed) target else next
            if (update == null) return
            val success = nextUpdater.compareAndSet(value, this@NodeOp, update)
            if (!success || !removed) return
            // Only the thread whose CAS succeeded completes the insertion, by setting the old
            // next's prev link to target.
            target.addBefore(next!!)
        }
    }

    class ListNodeString(node: Any) : ToStringBase(node)
}
