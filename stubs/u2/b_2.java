// Stand-in for datatransport's SynchronizationGuard (com.google.android.datatransport.runtime.synchronization),
// whose CriticalSection ReviewFlowListener implements (branch c).
package u2;

public interface b_2 {
    interface a_2 {
        Object c();
    }
}
