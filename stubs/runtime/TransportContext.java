// Stand-in for datatransport's TransportContext (com.google.android.datatransport.runtime), named by
// DispatchHandler's merged WorkInitializer lambda and ReviewFlowListener's merged SQLiteEventStore lambda.
package runtime;

/**
 * This class has no members here; the real TransportContext carries a backend name, extras and a
 * priority.
 */
public abstract class TransportContext {
}
