// Stand-in for datatransport's LogEventDropped (com.google.android.datatransport.runtime.firebase.transport),
// whose Reason ReviewFlowListener's branch c passes; only the value it names.
package p2;

public final class c_2 {
    public enum a_2 {
        INVALID_PAYLOD
    }
}
