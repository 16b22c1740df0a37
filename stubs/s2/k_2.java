// Stand-in for datatransport's Uploader (com.google.android.datatransport.runtime.scheduling.jobscheduling),
// whose lambda R8 merged into ReviewFlowListener's branch c; only the member that branch reads.
package s2;

import p2.c_2;

public class k_2 {
    // ClientHealthMetricsCounter
    public interface a_2 {
        void a(long count, c_2.a_2 reason, String logSource);
    }

    public a_2 i;
}
