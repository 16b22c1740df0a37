// Stand-in for datatransport's Uploader (com.google.android.datatransport.runtime.scheduling.jobscheduling),
// whose lambda R8 merged into ReviewFlowListener.execute; only the field it reads.
package scheduling;

import store.MetricsStore;

public class Uploader {
    public MetricsStore metricsStore;
}
