// Stand-in for datatransport's Encoding (com.google.android.datatransport), named by DispatchHandler's
// merged SQLiteEventStore lambdas.
package codec;

public final class Encoding {
    public Encoding(String name) {
    }
}
