// Stand-in for datatransport's SQLiteEventStore (com.google.android.datatransport.runtime.scheduling.persistence),
// whose lambda R8 merged into ReviewFlowListener's branch a; only the members that branch calls.
package t2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import m2.q_2;

public class p_2 {
    // SQLiteEventStore.Function
    public interface a_2 {
        Object a(Object input);
    }

    public Long j(SQLiteDatabase db, q_2 transportContext) {
        return null;
    }

    public SQLiteDatabase i() {
        return null;
    }

    public static Object z(Cursor cursor, a_2 function) {
        return null;
    }
}
