/*
 * Pools reusable query objects that record typed arguments in arrays and later replay them onto a
 * real statement. acquire takes the smallest pooled object whose capacity fits the argument count,
 * and the caller binds values through the SqlProgram methods. bindTo then copies the values in
 * index order, and release returns the object to the pool keyed by capacity.
 */
package app.query;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.sqlite.QuerySource;
import app.sqlite.SqlProgram;

public class SqlQuery implements QuerySource, SqlProgram {
    /**
     * Keyed by capacity, so a released object whose capacity is already pooled replaces the pooled
     * one. All access goes through a lock on this map.
     */
    final static TreeMap<Integer, SqlQuery> queryPool = new TreeMap<>();
    final int capacity;
    /**
     * Bindings are 1 indexed where as arrays are 0 based, so index 0 is never used.
     * Binding types: 1 null, 2 long, 3 double, 4 string, 5 blob.
     */
    private final int[] bindingTypes;
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private volatile String query;
    int argCount;

    private SqlQuery(int capacity) {
        this.capacity = capacity;
        // because sqlite bindings are 1-indexed, we created + 1 size arrays
        bindingTypes = new int[capacity + 1];
        longArgs = new long[capacity + 1];
        doubleArgs = new double[capacity + 1];
        stringArgs = new String[capacity + 1];
        blobArgs = new byte[capacity + 1][];
    }

    private static void trimPool() {
        int size = queryPool.size();
        int desiredPoolSize = 10;
        // Trimming starts once the pool holds more than 15 entries and removes the largest
        // capacities first; for example, 16 entries lose the top 6, leaving the 10 smallest.
        if (size > desiredPoolSize * 1.5) {
            int limit = size - desiredPoolSize;
            Iterator<Integer> idxIterator = queryPool.descendingKeySet().iterator();
            while (limit > 0) {
                idxIterator.next();
                idxIterator.remove();
                limit = limit - 1;
            }
        }

    }

    /**
     * Takes a query with enough capacity from the pool, or creates one, and sets its SQL and argument count.
     */
    public static SqlQuery acquire(String query, int argumentCount) {
        synchronized (queryPool) {
            // ceilingEntry picks the smallest capacity of at least argumentCount; with 3 arguments
            // and pooled capacities 2, 5 and 8, the 5 is reused.
            Map.Entry<Integer, SqlQuery> entry = queryPool.ceilingEntry(argumentCount);
            if (entry != null) {
                queryPool.remove(entry.getKey());
                SqlQuery sqlQuery = entry.getValue();
                sqlQuery.init(query, argumentCount);
                return sqlQuery;
            }
        }
        // Construction happens outside the lock, and a fresh object has exactly argumentCount
        // capacity.
        SqlQuery sqlQuery = new SqlQuery(argumentCount);
        sqlQuery.init(query, argumentCount);
        return sqlQuery;
    }

    @Override
    public void bindTo(SqlProgram statement) {
        // Only indexes 1 to argCount are replayed, and a binding type of 0 matches no case and
        // binds nothing.
        for (int argIndex = 1; argIndex <= argCount; argIndex++) {
            final int bindingType = bindingTypes[argIndex];
            switch (bindingType) {
                case 5:
                    statement.bindBlob(argIndex, blobArgs[argIndex]);
                    break;
                case 3:
                    statement.bindDouble(argIndex, doubleArgs[argIndex]);
                    break;
                case 2:
                    statement.bindLong(argIndex, longArgs[argIndex]);
                    break;
                case 4:
                    statement.bindString(argIndex, stringArgs[argIndex]);
                    break;
                case 1:
                    statement.bindNull(argIndex);
                    break;

            }
        }
    }

    @Override
    public void close() {

    }

    void init(String query, int argCount) {
        this.query = query;
        // argCount may be below capacity, so bindTo reads only the first argCount slots.
        this.argCount = argCount;
    }

    /**
     * Releases this statement object back to the pool.
     */
    public void release() {
        synchronized (queryPool) {
            queryPool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = 3;
        doubleArgs[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = 2;
        longArgs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = 5;
        blobArgs[index] = value;
    }

    @Override
    public String getSql() {
        return query;
    }

    @Override
    public void bindNull(int index) {
        // Only the type is marked; the value arrays are left as they are and are ignored for this
        // index.
        bindingTypes[index] = 1;
    }
}
