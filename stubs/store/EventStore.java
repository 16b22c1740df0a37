// Stand-in for datatransport's SQLiteEventStore (com.google.android.datatransport.runtime.scheduling.persistence),
// whose lambdas R8 merged into DispatchHandler and ReviewFlowListener; only the members they use.
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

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

    // Cursor::moveToNext
    public static final Function MOVE_TO_NEXT = cursor -> ((Cursor) cursor).moveToNext();

    /**
     * recordDropped keeps nothing here, loadActiveContexts is always empty, and getDb and
     * getTransportContextId give null, while the real store works on its SQLite database.
     */
    public void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
    }

    public Iterable<TransportContext> loadActiveContexts() {
        return Collections.emptyList();
    }

    public Long getTransportContextId(SQLiteDatabase db, TransportContext transportContext) {
        return null;
    }

    public SQLiteDatabase getDb() {
        return null;
    }

    public static Object tryWithCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
