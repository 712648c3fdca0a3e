/*
 * Pairs SQL text with a bindTo step that sets its arguments on a compiled SqlProgram.
 */
package app.sqlite;

/** A query's SQL and the arguments it binds to a program. */
public interface QuerySource {
    String getSql();

    void bindTo(SqlProgram program);
}
