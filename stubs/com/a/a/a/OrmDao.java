/*
 * Stand-in for the annotation ORM library the app was built with (its package names are obfuscated and no registry
 * serves it). Objects of a class marked @e are rows of that table in one SQLite database; each @a field is a column
 * (TEXT for strings, INTEGER for int/long/boolean, REAL for float/double) and the @c field is the key. A table is
 * created, and missing columns added, when the first DAO for its class is made. Values always travel as parameters.
 */
package com.a.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrmDao<T> {

    private static final String DB_NAME = "orm.db";
    private static Helper helper;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private final Class<T> clazz;
    private final String table;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private Field idField;
    private String idColumn;

    public OrmDao(Context context, Class<T> clazz) {
        this.clazz = clazz;
        com.a.a.a.b.a.e tableName = clazz.getAnnotation(com.a.a.a.b.a.e.class);
        if (tableName == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no table annotation");
        }
        table = tableName.a();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                com.a.a.a.b.a.a column = f.getAnnotation(com.a.a.a.b.a.a.class);
                if (column == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
                columns.add(column.a());
                if (f.getAnnotation(com.a.a.a.b.a.c.class) != null) {
                    idField = f;
                    idColumn = column.a();
                }
            }
        }
        synchronized (OrmDao.class) {
            if (helper == null) {
                helper = new Helper(context.getApplicationContext());
            }
            if (!createdTables.contains(clazz)) {
                createTable(helper.getWritableDatabase());
                createdTables.add(clazz);
            }
        }
    }

    /**
     * Stores the bean as a new row. A numbered key left at 0 is given by the database and written
     * back into the bean. Returns the row id, -1 on failure.
     */
    public long insert(T bean) {
        ContentValues values = toValues(bean);
        if (isNumberedKey() && ((Number) get(idField, bean)).longValue() == 0) {
            values.remove(quote(idColumn));
        }
        long rowId = helper.getWritableDatabase().insert(quote(table), null, values);
        if (rowId != -1 && isNumberedKey() && ((Number) get(idField, bean)).longValue() == 0) {
            set(idField, bean, idField.getType() == long.class || idField.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
        }
        return rowId;
    }

    /**
     * Rewrites the row that has the bean's key. Returns the number of rows changed.
     */
    public int update(T bean) {
        return helper.getWritableDatabase().update(quote(table), toValues(bean), quote(idColumn) + " = ?",
                new String[]{String.valueOf(get(idField, bean))});
    }

    /**
     * Rewrites only the columns whose value in the bean is not null, in the row that has the
     * bean's key. Returns the number of rows changed.
     */
    public int updateNotNull(T bean) {
        ContentValues values = toValues(bean);
        for (int i = 0; i < fields.size(); i++) {
            if (get(fields.get(i), bean) == null) {
                values.remove(quote(columns.get(i)));
            }
        }
        return helper.getWritableDatabase().update(quote(table), values, quote(idColumn) + " = ?",
                new String[]{String.valueOf(get(idField, bean))});
    }

    public T queryById(String id) {
        List<T> list = queryList(idColumn, id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Rows whose column equals the value, oldest first; all rows when column is null.
     */
    public List<T> queryList(String column, String value) {
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(quote(table), null,
                column == null ? null : quote(column) + " = ?",
                column == null ? null : new String[]{value}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the row that has the bean's key.
     */
    public int delete(T bean) {
        return delete(idColumn, String.valueOf(get(idField, bean)));
    }

    public int delete(String column, String value) {
        return helper.getWritableDatabase().delete(quote(table), quote(column) + " = ?", new String[]{value});
    }

    public int deleteAll() {
        return helper.getWritableDatabase().delete(quote(table), null, null);
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(columns.get(i))).append(' ').append(sqlType(fields.get(i).getType()));
            if (fields.get(i) == idField) {
                sql.append(isNumberedKey() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        // a table made by an older version of the class gets the columns added since
        Set<String> present = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < fields.size(); i++) {
            if (!present.contains(columns.get(i))) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(columns.get(i)) + " " + sqlType(fields.get(i).getType()));
            }
        }
    }

    private boolean isNumberedKey() {
        return idField != null && idField.getType() != String.class && sqlType(idField.getType()).equals("INTEGER");
    }

    private ContentValues toValues(T bean) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            String column = quote(columns.get(i));
            Object value = get(fields.get(i), bean);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) {
        T bean;
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        }
        for (int i = 0; i < fields.size(); i++) {
            int index = cursor.getColumnIndex(columns.get(i));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field f = fields.get(i);
            Class<?> type = f.getType();
            if (type == String.class) {
                set(f, bean, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                set(f, bean, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                set(f, bean, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                set(f, bean, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                set(f, bean, cursor.getFloat(index));
            } else {
                set(f, bean, cursor.getDouble(index));
            }
        }
        return bean;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("no column type for " + type);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static Object get(Field f, Object bean) {
        try {
            return f.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object bean, Object value) {
        try {
            f.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are made by the DAOs
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
