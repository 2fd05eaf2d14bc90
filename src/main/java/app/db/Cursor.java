/*
 * Contract for reading rows and binding parameters on a database statement. It can be closed
 * through AutoCloseable.
 */
package app.db;

public interface Cursor extends AutoCloseable {

    /**
     * Reads column 0 as a long and treats any nonzero value as true.
     */
    default boolean getBoolean() {
        return getLong(0) != 0;
    }

    String getString(int index);

    boolean moveToNext();

    void clearBindings();

    double getDouble(int index);

    int getColumnCount();

    long getLong(int index);

    void bindNull(int index);

    void reset();

    void bindDouble(double value);

    void bindLong(int index, long value);

    void bindString(int index, String value);

    boolean isNull(int index);

    String getColumnName(int index);
}
