/*
 * Runs InsertionAdapter against an in-memory SQLite database under Robolectric. An anonymous
 * subclass supplies the INSERT statement through createQuery and binds each entity's columns
 * through bind, and every insert call writes one row. The test then reads back the row count and
 * the sum of the bound lengths.
 */
package app.query;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.h_2;

import app.sqlite.SqlStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsertionAdapterTest {

    @Test
    public void insertWritesRows() {
        // SQLiteDatabase.create(null) opens a database that lives only in memory, so every run
        // starts with an empty table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE word (text TEXT NOT NULL, len INTEGER)");
        InsertionAdapter<String> words = new InsertionAdapter<String>(new h_2(db)) {
            protected String createQuery() {
                return "INSERT INTO word (text, len) VALUES (?, ?)";
            }

            protected void bind(SqlStatement statement, String entity) {
                statement.bindString(1, entity);
                statement.bindLong(2, entity.length());
            }
        };
        words.insert("SOL");
        words.insert("LUNA");
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "word"));
        // "SOL" binds length 3 and "LUNA" binds 4, so SUM(len) is 7.
        assertEquals(7, DatabaseUtils.longForQuery(db, "SELECT SUM(len) FROM word", null));
    }
}
