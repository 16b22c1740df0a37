// Stand-in for datatransport's TransportContext (com.google.android.datatransport.runtime), named by
// ReviewFlowListener's branch a.
package m2;

public abstract class q_2 {
}
