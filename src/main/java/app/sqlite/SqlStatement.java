package app.sqlite;

/** A statement that inserts a row. */
public interface SqlStatement extends SqlProgram {
    /** @return the new row's id, or -1 on failure */
    long executeInsert();
}
