// Stand-in for datatransport-cct's CctTransportBackend, whose HTTP lambda R8 merged into
// DispatchHandler.apply; only the members it uses.
package transport;

import java.net.URL;

import json.JsonEncoder;
import model.LogRequest;

public class TransportBackend {
    public int readTimeout;
    public JsonEncoder dataEncoder;

    public static final class Request {
        public URL url;
        public String apiKey;
        public LogRequest body;
    }

    public static final class Response {
        /**
         * Ignores all three arguments, which datatransport's response keeps.
         */
        public Response(int code, URL redirectUrl, long nextRequestMillis) {
        }
    }
}
