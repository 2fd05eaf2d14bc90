/*
 * Database handle that reports whether it is open and prepares a Statement from SQL text.
 */
package app.db;

public interface Database {

    boolean isOpen();

    Statement open(String sql);
}
