/*
 * Lends one cached compiled statement under a lock. The first acquire compiles it lazily and marks
 * it in use, and an acquire while it is lent out compiles a fresh statement instead of waiting.
 * release clears the flag only when the cached instance itself comes back. Subclasses supply the
 * SQL through createQuery.
 */
package app.query;

import androidx.room.h_2;

import app.sqlite.SqlStatement;

/**
 * One statement compiled once through the database and handed out to one user at a time; a
 * caller that finds it taken gets a statement of its own.
 */
public abstract class SharedStatement {
    private final h_2 database;
    private final Object lock = new Object();
    /**
     * True while the cached statement is lent out; read and written only under lock.
     */
    private boolean inUse;
    private SqlStatement statement;

    public SharedStatement(h_2 database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SqlStatement acquire() {
        synchronized (lock) {
            if (inUse) {
                // createQuery runs again for each extra statement, so it must return the same SQL
                // on every call.
                return database.compileStatement(createQuery());
            }
            inUse = true;
            if (statement == null) {
                statement = database.compileStatement(createQuery());
            }
            return statement;
        }
    }

    public void release(SqlStatement stmt) {
        synchronized (lock) {
            // Identity check: an extra statement from the busy path leaves the cached one marked
            // as in use.
            if (stmt == statement) {
                inUse = false;
            }
        }
    }
}
