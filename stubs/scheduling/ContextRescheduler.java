// Stand-in for datatransport's WorkInitializer (com.google.android.datatransport.runtime.scheduling.jobscheduling),
// whose lambdas R8 merged into DispatchHandler.execute; only the members they use.
package scheduling;

import runtime.TransportContext;
import store.EventStore;

public class ContextRescheduler {
    // WorkScheduler
    public interface Scheduler {
        void schedule(TransportContext transportContext, int attemptNumber);
    }

    public EventStore store;
    public Scheduler scheduler;

    /**
     * The method is empty here, so nothing is scheduled; the real method loads the store's active
     * contexts and schedules each one.
     */
    public void ensureContextsScheduled() {
    }
}
