package app.concurrency

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A dispatcher that limits parallelism to some fixed value on top of some other underlying dispatcher.
 * Tasks scheduled on this dispatcher will be dispatched to the underlying dispatcher and executed there on some thread. However,
 * at most [parallelism] threads will execute tasks concurrently. Additional tasks that
 * attempt to execute in parallel wait in a queue to be scheduled later.
 */
@OptIn(InternalCoroutinesApi::class)
internal class LimitedDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val parallelism: Int
) : CoroutineDispatcher(), Runnable, Delay {

    @Volatile
    private var runningWorkers = 0

    private val delay = if (dispatcher is Delay) dispatcher else DefaultDelay

    private val queue = LockFreeTaskQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // The task is queued before the worker count is checked. A worker about to exit then sees
        // it through queue.size under the lock.
        queue.addLast(block)
        // This fast path reads without the lock and may be stale; the check at the lock below
        // decides.
        if (runningWorkers >= parallelism) return
        var w: Int
        synchronized(lock) {
            w = runningWorkers
            if (w >= parallelism) return
            runningWorkers++
        }
        // The dispatcher itself is handed over as the Runnable; its run() drains the shared queue.
        dispatcher.dispatch(this, this)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        delay.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun run() {
        var fairnessCounter = 0
        while (true) {
            while (true) {
                val runnable = queue.removeFirstOrNull() ?: break
                try {
                    runnable.run()
                } catch (ex: Throwable) {
                    // A failing task is reported without ending the loop, so the rest of the queue
                    // still runs.
                    handleCoroutineException(EmptyCoroutineContext, ex)
                }
                // After 16 tasks, hand the thread back if the underlying dispatcher needs to dispatch
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this)) {
                    // Do not call or access anything, just dispatch and exit.
                    dispatcher.dispatch(this, this)
                    // The worker permit is kept on purpose: the re-dispatched run() carries on as
                    // the same worker with a fresh counter.
                    return
                }
            }
            // Release the permit, or take it back if work arrived concurrently
            synchronized(lock) {
                // Decrement, check and increment are one locked step, so a task added by dispatch
                // is never left without a worker.
                runningWorkers--
                if (queue.size == 0) return
                runningWorkers++
            }
            fairnessCounter = 0
        }
    }

    /**
     * Declared last but initialised on construction, before dispatch or run can be called.
     */
    private val lock = Object()
}
