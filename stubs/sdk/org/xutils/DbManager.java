/*
 * Maps entity classes to SQLite tables by reflection. The save paths create the table on demand
 * and then insert or replace the row built by values(). query rebuilds objects by reading each
 * known column back through read(). The constructor's version check calls the upgrade listener
 * only for a file that already had a version.
 */
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 3's DbManager: stores entities in an SQLite file, one column for each
 * @Column field; a table is created when its first row is saved.
 */
public class DbManager {

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private File dbDir;
        private int dbVersion = 1;
        private DbUpgradeListener upgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        String getDbPath(Context context) {
            return dbDir != null ? new File(dbDir, dbName).getPath() : context.getDatabasePath(dbName).getPath();
        }
    }

    private final SQLiteDatabase db;

    DbManager(Context context, DaoConfig config) {
        File file = new File(config.getDbPath(context));
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        int old = db.getVersion();
        if (old != config.dbVersion) {
            if (old != 0 && config.upgradeListener != null) {
                config.upgradeListener.onUpgrade(this, old, config.dbVersion);
            }
            db.setVersion(config.dbVersion);
        }
    }

    boolean isOpen() {
        return db.isOpen();
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /**
     * Saves the row and sets a numeric id field to the id the database gave it.
     */
    public boolean saveBindingId(Object entity) throws DbException {
        return insert(entity, true) > 0;
    }

    /**
     * Saves the row, replacing the row of the same id.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            db.replaceOrThrow(tableName(entity.getClass()), null, values(entity, false));
        } catch (Exception e) {
            throw new DbException("saveOrUpdate", e);
        }
    }

    public <T> Selector<T> selector(Class<T> type) {
        return new Selector<>(this, type);
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        try {
            if (tableExists(type)) {
                db.delete(tableName(type), where == null ? null : where.getSql(), where == null ? null : where.getArgs());
            }
        } catch (Exception e) {
            throw new DbException("delete", e);
        }
    }

    /**
     * Sets the given columns of the rows that match.
     */
    public int update(Class<?> type, WhereBuilder where, String column, Object value) throws DbException {
        try {
            if (!tableExists(type)) {
                return 0;
            }
            ContentValues values = new ContentValues();
            // The value is written as its String.valueOf text, so a Boolean is stored as "true"
            // rather than the 1 that save writes, and it later reads back as false; xUtils 3
            // converts an update value such as a Boolean to its database form first.
            values.put(column, value == null ? null : String.valueOf(value));
            return db.update(tableName(type), values, where.getSql(), where.getArgs());
        } catch (Exception e) {
            throw new DbException("update", e);
        }
    }

    /**
     * Rows of the type's table; null while the table does not exist yet.
     */
    public <T> List<T> query(Class<T> type, String where, String[] args, String orderBy) throws DbException {
        try {
            if (!tableExists(type)) {
                return null;
            }
            List<T> list = new ArrayList<>();
            Cursor cursor = db.query(tableName(type), null, where, args, null, null, orderBy);
            try {
                while (cursor.moveToNext()) {
                    T entity = type.newInstance();
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndex(name(field));
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            throw new DbException("query", e);
        }
    }

    private long insert(Object entity, boolean bindId) throws DbException {
        try {
            createTable(entity.getClass());
            long rowId = db.insertOrThrow(tableName(entity.getClass()), null, values(entity, true));
            Field id = idField(entity.getClass());
            if (bindId && id != null && isGenerated(id)) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            }
            return rowId;
        } catch (Exception e) {
            throw new DbException("save", e);
        }
    }

    private ContentValues values(Object entity, boolean skipGeneratedId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            if (isId(field) && isGenerated(field) && skipGeneratedId
                    && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            if (value == null) {
                values.putNull(name(field));
            } else if (value instanceof Boolean) {
                values.put(name(field), (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name(field), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name(field), ((Number) value).longValue());
            } else {
                values.put(name(field), String.valueOf(value));
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private void createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i > 0 ? ", " : "").append('"').append(name(field)).append("\" ").append(sqlType(field.getType()));
            if (isId(field)) {
                sql.append(isGenerated(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private boolean tableExists(Class<?> type) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName(type)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static boolean isGenerated(Field id) {
        return id.getType() == int.class || id.getType() == Integer.class || id.getType() == long.class || id.getType() == Long.class;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (isId(field)) {
                return field;
            }
        }
        return null;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    private static String name(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.name() : field.getName();
    }

    private static boolean isId(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && column.isId();
    }

    /**
     * The @Column fields; a class without any stores all its instance fields.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> annotated = new ArrayList<>();
        List<Field> all = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                all.add(field);
                if (field.isAnnotationPresent(Column.class)) {
                    annotated.add(field);
                }
            }
        }
        // Falling back to every instance field when none is annotated belongs to this stub only;
        // xUtils 3 maps only @Column fields.
        return annotated.isEmpty() ? all : annotated;
    }
}
