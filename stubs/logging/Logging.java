// Stand-in for datatransport's Logging (com.google.android.datatransport.runtime.logging), called by
// DispatchHandler's merged CctTransportBackend lambda.
package logging;

/**
 * Every method here drops its message; the real Logging writes through android.util.Log.
 */
public final class Logging {
    public static void log(String format, Object arg) {
    }

    public static void debug(String tag, String format, Object arg) {
    }

    public static void error(String tag, String message, Throwable e) {
    }
}
