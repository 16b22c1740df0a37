// Stand-in for datatransport's ClientHealthMetricsStore, whose lambdas R8 merged into DispatchHandler.execute
// and ReviewFlowListener.execute.
package store;

import metrics.DroppedEvent;

public interface MetricsStore {
    Object loadMetrics();

    void recordDropped(long count, DroppedEvent.Reason reason, String logSource);
}
