// Stand-in for the datatransport class whose lambda (ensureContextsScheduled) R8 merged into
// DispatchHandler.execute; only the field it reads.
package scheduling;

public class SchedulerInitializer {
    public ContextRescheduler scheduler;
}
