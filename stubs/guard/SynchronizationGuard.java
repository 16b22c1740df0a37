// Stand-in for datatransport's SynchronizationGuard (com.google.android.datatransport.runtime.synchronization),
// whose CriticalSection DispatchHandler and ReviewFlowListener implement.
package guard;

/**
 * The real interface also has runCriticalSection, which runs a CriticalSection under the guard,
 * and its CriticalSection is generic in its result.
 */
public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
