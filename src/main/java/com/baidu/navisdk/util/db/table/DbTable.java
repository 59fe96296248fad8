/*
 * Generic base for one SQLite table of entities of type T. Subclasses supply the table name, id
 * column, lock and the row conversions, and the base class builds insert, query and delete on
 * them. Each operation holds the table lock, takes a reference on the shared database through
 * DatabaseManager.acquire, does its work and releases that reference. openDatabase and
 * closeDatabase let a caller keep the database open across several operations by holding an extra
 * reference.
 */
package com.baidu.navisdk.util.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.navisdk.util.db.DatabaseManager;
import com.baidu.navisdk.util.db.object.DbEntity;

import java.util.ArrayList;

public abstract class DbTable<T extends DbEntity> {

    private String tableName;
    private String idColumn;
    private Object lock;
    private String idWhere;

    /**
     * These abstract methods run during construction, before the subclass's own field
     * initialisers, so their implementations cannot rely on subclass instance fields.
     */
    public DbTable() {
        this.tableName = getTableName();
        this.lock = createLock();
        this.idColumn = getIdColumn();
        // Produces a where clause of the form "<idColumn>=?" for deleteById.
        this.idWhere = idColumn + "=?";
    }

    abstract public Object createLock();

    abstract public String getTableName();

    abstract public String getIdColumn();

    abstract public ContentValues toContentValues(T entity);

    abstract public T fromCursor(Cursor cursor);


    /**
     * Returns the new row id narrowed to int, or -1 when the entity is null or the database cannot
     * be acquired; SQLiteDatabase.insert also yields -1 on failure, and that value is written into
     * the entity's order as well.
     */
    public int insert2(T entity) {
        synchronized (this.lock) {

            if (entity != null) {
                if (DatabaseManager.acquire()) {
                    int id = (int) DatabaseManager.getDatabase().insert(this.tableName, null, toContentValues(entity));
                    // 设置数据库ID号
                    entity.setOrder(id);
                    // 释放数据库
                    DatabaseManager.release();
                    return id;
                }
            }
        }
        return -1;

    }

    /**
     * Always closes the cursor and never returns null; a null or empty cursor gives an empty list,
     * and rows read before an exception are kept.
     */
    protected ArrayList<T> cursorToList(Cursor cursor) {
        ArrayList<T> list = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<T>(cursor.getCount());
                while (!cursor.isAfterLast()) {
                    list.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (list == null) {
            list = new ArrayList<T>(0);
        }
        return list;
    }

    /**
     * The sort clause is col and order joined by a space, for example "id DESC". The method
     * returns null, rather than an empty list, when the database cannot be acquired.
     */
    public ArrayList<T> query2(String selection, String[] selectionArgs, String col, String order) {
        synchronized (lock) {
            if (DatabaseManager.acquire()) {
                ArrayList<T> list = cursorToList(
                        DatabaseManager.getDatabase().query(this.tableName, null, selection, selectionArgs, null, null,
                                col + " " + order));
                // 释放数据库
                DatabaseManager.release();
                return list;
            }
        }
        return null;
    }

    /**
     * @param id 数据库ID号
     */
    public void deleteById(int id) {
        synchronized (lock) {
            if (DatabaseManager.acquire()) {
                try {
                    // The id is bound as text, so id 7 becomes the argument "7".
                    DatabaseManager.getDatabase().delete(this.tableName, this.idWhere, new String[]{id + ""});
                } finally {
                    // 释放数据库
                    DatabaseManager.release();
                }
            }

        }
    }

    public void deleteWhere(String whereClause, String[] whereArgs) {
        synchronized (lock) {
            // Any exception from acquire or delete is swallowed, while the finally block still
            // releases a reference that was taken.
            try {
                if (DatabaseManager.acquire()) {
                    try {
                        DatabaseManager.getDatabase().delete(tableName, whereClause, whereArgs);
                    } finally {
                        // 释放数据库
                        DatabaseManager.release();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Must be paired with closeDatabase, otherwise the reference count never returns to zero and
     * the database stays open.
     */
    public void openDatabase() {
        DatabaseManager.acquire();
    }

    public void closeDatabase() {
        // 释放数据库
        DatabaseManager.release();
    }
}
