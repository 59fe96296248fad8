/*
 * Maps annotated entity objects to rows of one SQLite table through reflection and implements the
 * generic Dao operations on it. init must run first: it names the table, runs the subclass's
 * create SQL, and fills columnFieldMap by matching the table's real column names to entity fields.
 * Every later call depends on that map and on database. Writes and filters go through toValueMap,
 * which turns each non-null mapped field into text or serialized bytes. WhereClause turns that map
 * into an AND-joined equality filter, and toContentValues turns it into insert or update values.
 * Reads come back through cursorToList, which builds a fresh entity per row.
 */
package com.galdeno.dao.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdeno.annotation.Column;
import com.galdeno.annotation.Table;
import com.galdeno.dao.api.Dao;
import com.galdeno.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseDao<T> implements Dao<T> {

    /**
     * Set by init; every query and write runs against it.
     */
    private SQLiteDatabase database;
    /**
     * 缓存的为Dao在数据库创建表的字段
     */
    private HashMap<String, Field> columnFieldMap;

    /**
     * Quoted name with the suffix appended, set by init: the suffix a-b becomes ab, so the table
     * user gives the identifier userab in double quotes.
     */
    private String tableName;
    /**
     * 实体类
     */
    private Class<T> entityClass;

    /**
     * 是否初始化表已完成
     */
    private boolean initComplete = false;

    /**
     * Creates one new entity per row from the example entity's class and sets each cached field
     * whose column is in the cursor. A column missing from the projection (index -1) leaves its
     * field at the default. A null cursor gives an empty list, and a row that throws
     * InstantiationException or IllegalAccessException is skipped.
     */
    private List<T> cursorToList(Cursor cursor, T entity) {
        ArrayList<T> list = new ArrayList<T>();

        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            T item;
            try {
                item = (T) entity.getClass().newInstance();
                Iterator<Map.Entry<String, Field>> iterator = columnFieldMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Field> next = iterator.next();
                    int columnIndex = cursor.getColumnIndex(next.getKey());
                    Field field = next.getValue();
                    Class<?> typeClass = field.getType();
                    Object value = null;
                    if (columnIndex != -1) {
                        if (typeClass == String.class) {
                            value = cursor.getString(columnIndex);
                        } else if (typeClass == Double.class || typeClass == double.class) {
                            value = cursor.getDouble(columnIndex);
                        } else if (typeClass == Integer.class) {
                            value = cursor.getInt(columnIndex);
                        } else if (typeClass == int.class) {
                            value = cursor.getInt(columnIndex);
                        } else if (typeClass == Long.class) {
                            value = cursor.getLong(columnIndex);
                        } else if (typeClass == long.class) {
                            value = cursor.getLong(columnIndex);
                        } else if (typeClass == byte[].class) {
                            value = cursor.getBlob(columnIndex);
                        } else if (typeClass == Float.class) {
                            value = cursor.getFloat(columnIndex);
                        } else if (typeClass == float.class) {
                            value = cursor.getFloat(columnIndex);
                        } else if (typeClass == boolean.class) {
                            // Booleans are written as the text of toString in toValueMap, so only
                            // the string true reads back as true.
                            value = cursor.getString(columnIndex).equals("true");
                        } else if (typeClass == Boolean.class) {
                            // For the boxed type a SQL NULL stays null instead of becoming false.
                            value = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex).equals("true");
                        } else {
                            // Any other type is read only when its Column has serialized 1, by
                            // Java deserialization of the blob; otherwise the field is left unset.
                            // continue skips the shared field.set below, which would set null.
                            Column column = field.getAnnotation(Column.class);
                            if (column.serialized() == 1) {
                                ByteArrayInputStream bis = new ByteArrayInputStream(cursor.getBlob(columnIndex));
                                ObjectInputStream fs;
                                try {
                                    fs = new ObjectInputStream(bis);
                                    field.set(item, fs.readObject());
                                    fs.close();
                                    bis.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            continue;
                        }
                        field.set(item, value);
                    }
                }
                list.add(item);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return list;
    }

    /**
     * Values from toValueMap are either a String or a serialized byte[], the only two kinds
     * handled here; null entries are left out.
     */
    private ContentValues toContentValues(Map<String, Object> map) {
        ContentValues values = new ContentValues();
        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = map.get(key);
            if (value != null) {
                if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else {
                    values.put(key, (String) value);
                }
            }
        }
        return values;
    }

    private void initColumnCache() {
        // OFFSET 1 with a count of 0 returns no rows, but the cursor still reports the table's
        // column names, which is all this needs.
        String sql = "select * from " + tableName + " limit 1,0";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            String[] columnNames = cursor.getColumnNames();
            for (String str : columnNames) {
                Logger.log("str=" + str);
            }
            Field[] fields = entityClass.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    if (field != null) {
                        // Made accessible so the reflective get and set calls elsewhere also work
                        // on non-public fields.
                        field.setAccessible(true);
                    }
                }
            }
            if (fields != null && fields.length > 0) {
                // For each real column, the first field whose Column name (or, if unannotated, its
                // own name) equals it is cached under that column name. Columns with no matching
                // field and fields with no column stay out of the map.
                for (String columnName : columnNames) {
                    Field columnField = null;
                    for (Field field : fields) {
                        String fieldName;
                        if (field.getAnnotation(Column.class) != null) {
                            fieldName = field.getAnnotation(Column.class).name();
                        } else {
                            fieldName = field.getName();
                        }
                        if (fieldName.equals(columnName)) {
                            columnField = field;
                            break;
                        }
                    }
                    if (columnField != null) {
                        columnFieldMap.put(columnName, columnField);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Keys are column names. Values are toString text or, for a Column with serialized 1,
     * Java-serialized bytes. Null fields are left out, so an entity with nothing set yields an
     * empty map; a User2 with only name testuser and age 18 gives name to testuser and age to the
     * text 18.
     */
    private Map<String, Object> toValueMap(T entity) {
        Map<String, Object> map = new HashMap<>();
        Iterator<Field> iterator = columnFieldMap.values().iterator();

        while (iterator.hasNext()) {
            Field field = iterator.next();
            String cacheKey;
            Object value = null;
            if (field.getAnnotation(Column.class) != null) {
                cacheKey = field.getAnnotation(Column.class).name();
            } else {
                cacheKey = field.getName();
            }
            Logger.log("cacheKey=" + cacheKey);
            try {
                if (field.get(entity) != null) {
                    if (field.getAnnotation(Column.class).serialized() == 1) {
                        value = serialize(field.get(entity));
                    } else {
                        value = field.get(entity).toString();
                    }
                } else {
                    continue;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            map.put(cacheKey, value);
        }
        return map;
    }

    /**
     * obj must be Serializable for writeObject to succeed; the bytes returned are the complete
     * stream after flush.
     */
    private byte[] serialize(Object obj) {
        ObjectOutputStream oos;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.flush();
            byte[] bytes = baos.toByteArray();
            oos.close();
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an unchecked exception is thrown.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Integer deleteAll() {
        // A null where clause removes every row in the table.
        return database.delete(tableName, null, null);
    }

    @Override
    public Integer update(T obj, T where) {

        // Non-null fields of obj become the new values and non-null fields of where become
        // equality conditions; null fields are neither changed nor matched.
        Map<String, Object> values = toValueMap(obj);
        Map<String, Object> wheres = toValueMap(where);
        WhereClause whereClause = new WhereClause(wheres);

        ContentValues valueContent = toContentValues(values);
        return database.update(tableName,
                valueContent, whereClause.getWhereClause(), whereClause.getArgs());
    }

    @Override
    public Long insert(T obj) {
        ContentValues values = toContentValues(toValueMap(obj));

        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        return database.insert(tableName, null, values);
    }

    @Override
    public Long insertAll(List<T> list) {
        // Returns the row id of the last insert only, or 0 for a null or empty list; each entity
        // is inserted by its own call, with no shared transaction.
        Long value = 0L;
        if (list != null && !list.isEmpty()) {
            for (T t : list) {
                value = insert(t);
            }
        }
        return value;
    }

    protected abstract String buildCreateSql(T entity, String tableSuffix);

    /**
     * Returns an empty string for an empty name or no fields, and init then creates nothing.
     * Column order follows the map's iteration order, so for User2 the result reads create table
     * if not exists user(age Integer,name varchar(20),pwd varchar(20),province varchar(20)) with
     * the four columns in some order.
     */
    public String createTableSql(String tableName, Map<String, Field> tableItems) {

        if (TextUtils.isEmpty(tableName) || tableItems == null) {
            return "";
        }

        // 如果没有字段
        if (tableItems.isEmpty()) {
            return "";
        }

        StringBuffer tableIfExist = new StringBuffer();
        tableIfExist.append("create table if not exists");
        tableIfExist.append(" ");
        tableIfExist.append(tableName);

        int size = tableItems.entrySet().size();

        boolean isFirst = false;
        int k = 0;
        for (Map.Entry<String, Field> entry : tableItems.entrySet()) {
            Field field = entry.getValue();
            if (!isFirst) {
                tableIfExist.append("(");
                isFirst = true;
            }
            if (field.getAnnotation(Column.class) != null) {
                String columnName = field.getAnnotation(Column.class).name();
                String type = field.getAnnotation(Column.class).type();
                int length = field.getAnnotation(Column.class).length();
                tableIfExist.append(columnName);
                tableIfExist.append(" ");
                tableIfExist.append(type);
                tableIfExist.append(length > 0 ? "(" + length + ")" : "");
                // k counts only annotated fields, so the closing parenthesis lands on the last
                // entry only when every entry is annotated, as filterAnnotated ensures.
                tableIfExist.append(k == size - 1 ? ")" : ",");
                k++;
            }
        }
        return tableIfExist.toString();
    }

    @Override
    public List<T> query(T entity, String groupBy, String having,
                         String orderBy, Integer startIndex, Integer limit) {
        // The entity's non-null fields become the WHERE conditions; groupBy, having and orderBy go
        // to SQLite as given, with null meaning no clause.
        Map<String, Object> values = toValueMap(entity);
        String limitString = "";
        // startIndex must be 0 or more and limit positive; otherwise the LIMIT is dropped. 10 and 9
        // give "10 , 9", which skips 10 rows and returns at most 9.
        if (startIndex != null && limit != null
                && startIndex >= 0 && limit > 0) {
            limitString = startIndex + " , " + limit;
        } else {
            limitString = null;
        }
        WhereClause whereClause = new WhereClause(values);
        Cursor cursor = database.query(tableName, null,
                whereClause.getWhereClause(), whereClause.getArgs(),
                groupBy, having, orderBy, limitString);
        List<T> result = cursorToList(cursor, entity);
        cursor.close();
        return result;

    }

    @Override
    public List<T> queryByColumns(T entity, String[] columns,
                                  String[] args, String[] targetColumns, String orderBy, String limitString) {

        // Builds "a = ? and b = ?", and args binds in the same order with one value per column. No
        // columns gives an empty selection, so every row is returned.
        StringBuffer whereCase = new StringBuffer();
        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                whereCase.append(columns[i]);
                whereCase.append(" = ?");
                if (i != columns.length - 1) {
                    whereCase.append(" and ");
                }
            }
        }
        Cursor cursor = database.query(tableName, targetColumns,
                whereCase.toString(), args, null, null, orderBy, limitString);

        List<T> result = cursorToList(cursor, entity);

        cursor.close();

        return result;
    }

    /**
     * Keeps only fields carrying a Column annotation, keyed by field name rather than column name;
     * null or empty input gives an empty map.
     */
    public Map<String, Field> filterAnnotated(Map<String, Field> fieldMap) {

        Map<String, Field> finalMap = new HashMap<>();
        if (fieldMap == null || fieldMap.isEmpty()) {
            return finalMap;
        }
        for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
            Field field = entry.getValue();
            if (field.getAnnotation(Column.class) != null) {
                finalMap.put(field.getName(), field);
            }
        }
        return finalMap;
    }

    /**
     * 初始化表名、建表并缓存列与字段的对应关系，只执行一次
     */
    public synchronized boolean init(Class<T> entityClass, SQLiteDatabase database, String tableSuffx) {
        // Synchronized together with this flag, setup runs at most once per instance, and later
        // calls return true without using their arguments. tableSuffx must be non-null, since its
        // dashes are stripped first.
        if (!initComplete) {
            tableSuffx = tableSuffx.replaceAll("-", "");
            this.database = database;
            this.entityClass = entityClass;
            if (this.database != null) {
                // A closed database stops setup with false; initComplete stays false, so a later
                // call can retry.
                if (!database.isOpen()) {
                    return false;
                }
            }
            String createTableSql = "";
            //以类上的Annotation(注解)name为表名
            if (this.entityClass.getAnnotation(Table.class) != null) {
                tableName = this.entityClass.getAnnotation(Table.class).name();
            } else {
                // Without a Table annotation the lowercased simple class name is used, for example
                // User2 becomes user2.
                tableName = this.entityClass.getSimpleName().toLowerCase();
            }
            tableName = "\"" + tableName + tableSuffx + "\"";

            try {
                // A failed newInstance leaves the SQL empty, so no table is created, but the
                // column cache is still filled from whatever table already exists.
                createTableSql = buildCreateSql(this.entityClass.newInstance(), tableSuffx);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(createTableSql)) {

                Logger.log("创建表-->" + createTableSql);
                database.execSQL(createTableSql);
            }

            // 初始化缓存
            columnFieldMap = new HashMap<String, Field>();
            // 初始化列的字段
            initColumnCache();

            Logger.log("cacheMap=" + columnFieldMap);

            // Set only after database, tableName and columnFieldMap are ready, since the other
            // methods read all three.
            initComplete = true;
        }

        return initComplete;
    }

    /**
     * 批量删除
     */
    @Override
    public Integer deleteList(List<T> list) {
        // Returns the count from the last delete only, not a total; 0 for a null or empty list.
        Integer value = 0;
        if (list != null && !list.isEmpty()) {
            for (T t : list) {
                value = delete(t);
            }
        }
        return value;
    }

    /**
     * 先查询再插入,如果查询到则什么都不做,否则插入一条新纪录
     */
    public Long insertIfAbsent(T entity) {

        // A row equal to entity on every non-null field blocks the insert and 0 is returned;
        // otherwise the result is the new row id, or -1 on error.
        ContentValues values = toContentValues(toValueMap(entity));
        List<T> result = queryAll(entity);
        Long value = 0L;
        if (result == null || result.size() <= 0) {
            value = database.insert(tableName, null, values);
        }
        return value;
    }

    @Override
    public List<T> queryOrderBy(T obj, String orderBy) {
        // No filter beyond the entity's set fields and no paging; orderBy is raw SQL such as a
        // column name followed by a sort keyword.
        return query(obj, null, null, orderBy, null, null);
    }

    @Override
    public Integer delete(T where) {
        Map<String, Object> wheresValue = toValueMap(where);
        WhereClause whereClause = new WhereClause(wheresValue);
        // Deletes rows equal to where on every non-null field; with no field set, the clause is
        // 1=1 and every row goes.
        return database.delete(tableName, whereClause.getWhereClause(), whereClause.getArgs());
    }

    @Override
    public List<T> queryAll(T obj) {
        return query(obj, null, null, null, null, null);
    }

    /**
     * Turns a column-to-value map into a WHERE string and its bound arguments, read back through
     * the two getters.
     */
    class WhereClause {
        public String getWhereClause() {
            return whereClause;
        }

        private String whereClause;
        private String[] args;

        public String[] getArgs() {
            return args;
        }

        public WhereClause(Map<String, Object> map) {
            List<Object> listArgs = new ArrayList<>();
            StringBuilder whereClause = new StringBuilder();
            //关键是在这里设置1=1这个不起眼的条件，需要重点注意的是，这里记得要空格哦，不然会出错的
            whereClause.append(" 1=1 ");
            // String values get ? placeholders whose args follow in the same iteration order; an
            // empty map leaves only 1=1, which matches every row.
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = map.get(key);
                if (value instanceof byte[]) {
                    // A byte array cannot go through the String[] args, so it is compared inline
                    // as a hex blob literal.
                    whereClause.append(" and " + key + " = x'" + toHex((byte[]) value) + "'");
                } else if (value != null) {
                    whereClause.append(" and " + key + " =?");
                    listArgs.add(value);
                }
            }
            this.whereClause = whereClause.toString();
            // Args are String[]; byte[] values are matched as blob literals above, so only
            // strings are bound here.
            this.args = listArgs.toArray(new String[listArgs.size()]);
        }

        /**
         * b & 0xff turns a signed byte into 0 to 255, so %02x writes exactly two lowercase hex
         * digits: -1 gives ff and 10 gives 0a.
         */
        private String toHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
    }
}
