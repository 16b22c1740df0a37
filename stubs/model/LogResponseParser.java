// Stand-in for datatransport-cct's LogResponse.fromJson, called by DispatchHandler's merged
// CctTransportBackend lambda.
package model;

import java.io.IOException;
import java.io.Reader;

public final class LogResponseParser {
    /**
     * The reader is never read, and a new LogResponse with a wait of 0 comes back; the real
     * fromJson reads nextRequestWaitMillis from the JSON.
     */
    public static Object parse(Reader reader) throws IOException {
        return new LogResponse();
    }
}
