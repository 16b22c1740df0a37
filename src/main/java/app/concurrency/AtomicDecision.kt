package app.concurrency

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lets several threads run one operation and all agree on a single outcome. The first value stored
 * in _consensus wins.
 */
internal abstract class AtomicDecision<T> : OpDescriptor() {
    companion object {
        /**
         * The updater finds the field by the string "_consensus", so renaming the property breaks
         * it at runtime.
         */
        @JvmField
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
            AtomicDecision::class.java,
            Any::class.java,
            "_consensus"
        )
    }

    /**
     * The NO_DECISION sentinel separates "undecided" from a decided null; NodeOp treats null as a
     * real decision.
     */
    @Volatile
    private var _consensus: Any? = DecisionMarker.NO_DECISION

    /**
     * Performs the given computation within this decision and then makes the decision.
     * Only the first decision actually happens, the result of all subsequent computations
     * of [computeDecision] are ignored. Only the decision value that is actually set is
     * passed to [onDecided].
     *
     * @param affected argument to a [computeDecision] function.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun perform(affected: Any?): Any? {
        // fist read the consensus value
        val current = this._consensus
        val proposal = if (current === DecisionMarker.NO_DECISION) { // not decided -- run computeDecision
            val proposal = computeDecision(affected as T)
            // Another thread may have decided while computeDecision ran, so the value is read
            // again before trying to store.
            val current = this._consensus
            if (current === DecisionMarker.NO_DECISION) { // not decided -- try to decide
                if (consensusUpdater.compareAndSet(this, DecisionMarker.NO_DECISION, proposal)) {
                    proposal // this computed the final decision
                } else { // updated value concurrently -- re-read
                    // The CAS lost to a concurrent decider, so that thread's stored value is
                    // adopted and this proposal is dropped.
                    this._consensus
                }
            } else {
                current // already decided before computeDecision -- re-use
            }
        } else {
            current // was already decided before -- re-use
        }
        // Runs in every caller, each time with the same stored decision, so onDecided must
        // tolerate repeated calls.
        onDecided(affected as T, proposal)
        return proposal
    }

    /**
     * Computes the proposed decision for [value]; the proposal is only kept if no decision
     * was stored before it.
     * @param value argument passed to [perform].
     */
    abstract fun computeDecision(value: T): Any?

    /**
     * Invoked on every [perform] call with the final decision, which may have been made
     * by another thread.
     * @param value argument passed to [perform].
     * @param consensus the final decision value.
     */
    abstract fun onDecided(value: T, consensus: Any?)
}
