// Stand-in for datatransport's SQLiteEventStore (com.google.android.datatransport.runtime.scheduling.persistence),
// whose lambdas R8 merged into DispatchHandler; only the members they use.
package store;

import java.util.Collections;

import codec.Encoding;
import metrics.DroppedEvent;
import runtime.TransportContext;

public class EventStore {
    public interface Function {
        Object apply(Object input);
    }

    public static final class Metadata {
        public Metadata(String key, String value) {
        }
    }

    public static final Encoding ENCODING = new Encoding("proto");

    public void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
    }

    public Iterable<TransportContext> loadActiveContexts() {
        return Collections.emptyList();
    }
}
