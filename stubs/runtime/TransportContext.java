// Stand-in for datatransport's TransportContext (com.google.android.datatransport.runtime), named by
// DispatchHandler's merged WorkInitializer lambda.
package runtime;

public abstract class TransportContext {
}
