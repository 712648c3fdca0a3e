/*
 * Checks SqlQuery's pooling and its binding replay. Bindings recorded on an acquired query are
 * replayed into any SqlProgram by bindTo, in index order and with their original types. release
 * puts the object back in a pool, and the next acquire reuses it with the new SQL and argument
 * count.
 */
package app.query;

import static org.junit.Assert.*;

import app.sqlite.SqlProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SqlQueryTest {

    @Test
    public void releasedQueryIsReusedAndReplaysItsBindingsInOrder() {
        SqlQuery query = SqlQuery.acquire("SELECT ?, ?, ?", 3);
        query.bindLong(1, 7);
        query.bindNull(2);
        query.bindString(3, "x");
        final List<String> seen = new ArrayList<>();
        // The recording program logs every bind call with its index and value, so the resulting
        // string shows which typed bind ran and in what order.
        query.bindTo(new SqlProgram() {
            public void bindNull(int index) { seen.add("null" + index); }
            public void bindLong(int index, long value) { seen.add("long" + index + "=" + value); }
            public void bindDouble(int index, double value) { seen.add("double" + index); }
            public void bindString(int index, String value) { seen.add("string" + index + "=" + value); }
            public void bindBlob(int index, byte[] value) { seen.add("blob" + index); }
            public void close() { }
        });
        assertEquals("[long1=7, null2, string3=x]", seen.toString());
        query.release();
        SqlQuery again = SqlQuery.acquire("SELECT ?", 1);
        // After release, the next acquire hands back the same object. A second acquire made while
        // that one is still held gets a different object, so one pooled query is never handed to
        // two holders at once.
        assertSame(query, again);
        assertEquals("SELECT ?", again.getSql());
        assertNotSame(query, SqlQuery.acquire("SELECT ?", 1));
    }

}
