// Stand-in for datatransport's ClientHealthMetricsStore, whose lambda R8 merged into DispatchHandler.execute.
package store;

public interface MetricsStore {
    Object loadMetrics();
}
