// Stand-in for the persistence library's database handle (androidx.room), which no registry here serves.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.sqlite.SqlStatement;

/**
 * Stand-in for the persistence library's database handle (outside code that is not served here):
 * it hands statements on to the platform's SQLite (android.database.sqlite).
 */
public class h_2 {
    private final SQLiteDatabase database;

    public h_2(SQLiteDatabase database) {
        this.database = database;
    }

    public SqlStatement compileStatement(String sql) {
        final SQLiteStatement statement = database.compileStatement(sql);
        return new SqlStatement() {
            public long executeInsert() {
                return statement.executeInsert();
            }

            public void bindNull(int index) {
                statement.bindNull(index);
            }

            public void bindLong(int index, long value) {
                statement.bindLong(index, value);
            }

            public void bindDouble(int index, double value) {
                statement.bindDouble(index, value);
            }

            public void bindString(int index, String value) {
                statement.bindString(index, value);
            }

            public void bindBlob(int index, byte[] value) {
                statement.bindBlob(index, value);
            }

            public void close() {
                statement.close();
            }
        };
    }
}
