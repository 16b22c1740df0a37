// Stand-in for a datatransport SQLiteEventStore lambda (Cursor::moveToNext) that ReviewFlowListener's branch a
// passes on; only the instance it reads.
package t2;

public final class o_2 implements p_2.a_2 {
    public static final o_2 d = new o_2();

    @Override
    public Object a(Object input) {
        return null;
    }
}
