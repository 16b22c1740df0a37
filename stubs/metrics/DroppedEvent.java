// Stand-in for datatransport's LogEventDropped (com.google.android.datatransport.runtime.firebase.transport),
// whose Reason DispatchHandler's merged SQLiteEventStore lambda passes.
package metrics;

public final class DroppedEvent {
    public enum Reason {
        MAX_RETRIES_REACHED
    }
}
