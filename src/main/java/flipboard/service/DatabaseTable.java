/*
 * Base for operations on one table: subclasses do their work in save, using these helpers on
 * database and tableName. Reads run rawQuery into cursor. The typed getters then find columns by
 * name through a per-object index cache, and closeCursor releases the cursor.
 */
package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import flipboard.util.StringFormat;
import flipboard.util.Logger2;

import java.util.HashMap;

public abstract class DatabaseTable {
    protected SQLiteDatabase database;
    protected String tableName;
    protected Cursor cursor;
    private HashMap<String, Integer> columnIndexCache;

    /**
     * Returns the new row id. SQLite's -1 failure result is logged and then returned, while ids
     * above Integer.MAX_VALUE throw instead of being truncated.
     */
    protected final int insertRow(ContentValues values) {
        long rowid = this.database.insert(this.tableName, null, values);
        if (rowid < 0) {
            Logger2.mainLogger.error("FAILED TO INSERT ROW: table=%s, values=%s", this.tableName, values);
        }
        if (rowid > 2147483647L) {
            throw new IllegalArgumentException(StringFormat.format("row id too larger for int: %d", Long.valueOf(rowid)));
        }
        return (int) rowid;
    }

    protected final void rawQuery(String sql, String... selectionArgs) {
        this.cursor = this.database.rawQuery(sql, selectionArgs);
    }

    /**
     * Indexes stay cached for the object's lifetime and survive rawQuery and closeCursor, so a
     * later cursor is read with the first cursor's column positions; an unknown name throws.
     */
    private int getColumnIndex(String name) {
        if (this.columnIndexCache == null) {
            this.columnIndexCache = new HashMap<>(10, 2.0f);
        }
        Integer integer = this.columnIndexCache.get(name);
        if (integer == null) {
            int indexOrThrow = this.cursor.getColumnIndexOrThrow(name);
            this.columnIndexCache.put(name, Integer.valueOf(indexOrThrow));
            return indexOrThrow;
        }
        return integer.intValue();
    }

    public final String getString(String columnName) {
        return this.cursor.getString(getColumnIndex(columnName));
    }

    public final int getInt(String columnName) {
        return this.cursor.getInt(getColumnIndex(columnName));
    }

    public final byte[] getBlob(String columnName) {
        return this.cursor.getBlob(getColumnIndex(columnName));
    }

    /**
     * Only a stored 1 is true; 0, 2 or any other integer reads as false.
     */
    public final boolean getBoolean(String columnName) {
        return this.cursor.getInt(getColumnIndex(columnName)) == 1;
    }

    /**
     * Counts matching rows, narrowing SQLite's long count to int.
     */
    protected final int count(String where, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(this.database, this.tableName, where, args);
    }

    /**
     * True only when exactly one row changed, so no match and several matches both give false.
     */
    protected final boolean updateRows(ContentValues values, String where, String[] args) {
        return this.database.update(this.tableName, values, where, args) == 1;
    }

    /**
     * Deleting zero rows or more than one is logged and returns false.
     */
    protected final boolean deleteRow(String where, String[] args) {
        if (this.database.delete(this.tableName, where, args) != 1) {
            Logger2.mainLogger.error("FAILED TO DELETE ROW: table=%s, where=%s", this.tableName, where);
            return false;
        }
        return true;
    }

    protected final int deleteRows(String where, String[] args) {
        return this.database.delete(this.tableName, where, args);
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    final void closeCursor() {
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
    }

    protected abstract void save();
}
