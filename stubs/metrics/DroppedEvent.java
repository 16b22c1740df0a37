// Stand-in for datatransport's LogEventDropped (com.google.android.datatransport.runtime.firebase.transport),
// whose Reason the merged SQLiteEventStore and Uploader lambdas in DispatchHandler and ReviewFlowListener pass.
package metrics;

public final class DroppedEvent {
    /**
     * This stub has only two reasons; the real Reason enum has more, such as CACHE_FULL and
     * MESSAGE_TOO_OLD.
     */
    public enum Reason {
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD
    }
}
