// Stands in for the LitePal ORM (org.litepal), which no registry serves: the storage behind
// LitePal and LitePalSupport. Real SQLite (android.database.sqlite) with one table per entity class
// listed in assets/litepal.xml, holding the entity's declared non-static, non-transient fields of
// simple types (String, int, long, boolean, float, double) and an "id" primary key.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class Operator {
    private static Context context;
    private static SQLiteOpenHelper helper;

    private Operator() {
    }

    static synchronized void initialize(Context ctx) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            helper = openHelper(context);
        }
        return helper.getWritableDatabase();
    }

    /** Reads dbname, version and the mapped classes from assets/litepal.xml. */
    private static SQLiteOpenHelper openHelper(Context ctx) {
        String dbName = null;
        int version = 1;
        final List<String> classNames = new ArrayList<>();
        try (InputStream in = ctx.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(ctx, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classNames);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version bump only creates the tables that are missing; an existing table keeps
                // its columns, so a field added to a mapped class gets no column and its value is
                // not stored. LitePal alters existing tables on upgrade instead.
                createTables(db, classNames);
            }
        };
    }

    private static void createTables(SQLiteDatabase db, List<String> classNames) {
        for (String name : classNames) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(cls)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(cls)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    static String tableName(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static boolean isIdField(Field field) {
        Class<?> type = field.getType();
        return "id".equalsIgnoreCase(field.getName()) && (type == long.class || type == int.class);
    }

    /**
     * Only these six types are stored, and fields of any other type get no column and are silently
     * skipped. LitePal also stores boxed numbers, char, short, byte, Date and byte[] fields, and
     * keeps associations between mapped classes.
     */
    private static boolean isSimple(Class<?> type) {
        return type == String.class || type == int.class || type == long.class || type == boolean.class
                || type == float.class || type == double.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == double.class) return "REAL";
        return "INTEGER";
    }

    /** The stored fields of an entity, without its id. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !isSimple(field.getType()) || isIdField(field)) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static Field idField(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Inserts the entity, or updates its row when its id (the entity's own id field, else the id
     * it was saved or found under) names one. Returns the row id, which is written back.
     */
    public static long save(LitePalSupport entity, long knownId) throws IllegalAccessException {
        Class<?> cls = entity.getClass();
        Field idField = idField(cls);
        long id = knownId;
        if (idField != null && ((Number) idField.get(entity)).longValue() > 0) {
            id = ((Number) idField.get(entity)).longValue();
        }
        ContentValues values = new ContentValues();
        for (Field field : columns(cls)) {
            put(values, field.getName(), field.get(entity));
        }
        SQLiteDatabase db = getDatabase();
        String table = tableName(cls);
        if (id <= 0 || db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) == 0) {
            id = db.insertOrThrow(table, null, values);
        }
        if (idField != null) {
            setId(idField, entity, id);
        }
        return id;
    }

    private static void setId(Field idField, Object entity, long id) throws IllegalAccessException {
        if (idField.getType() == int.class) {
            idField.setInt(entity, (int) id);
        } else {
            idField.setLong(entity, id);
        }
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        }
    }

    static <T> List<T> query(Class<T> cls, String selection, String[] selectionArgs, String orderBy) {
        List<T> result = new ArrayList<>();
        List<Field> columns = columns(cls);
        Field idField = idField(cls);
        try (Cursor cursor = getDatabase().query(tableName(cls), null, selection, selectionArgs,
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(cls);
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, entity);
                    }
                }
                if (idField != null) {
                    setId(idField, entity, id);
                }
                if (entity instanceof LitePalSupport) {
                    Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
                    baseObjId.setAccessible(true);
                    baseObjId.setLong(entity, id);
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + cls.getName(), e);
        }
        return result;
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        boolean isNull = cursor.isNull(index);
        if (type == String.class) {
            field.set(entity, isNull ? null : cursor.getString(index));
        } else if (isNull) {
            return;
        } else if (type == int.class) {
            field.setInt(entity, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(entity, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.setBoolean(entity, cursor.getInt(index) != 0);
        } else if (type == float.class) {
            field.setFloat(entity, cursor.getFloat(index));
        } else if (type == double.class) {
            field.setDouble(entity, cursor.getDouble(index));
        }
    }

    /** The no-argument constructor, else the shortest one fed with default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        if (best == null) {
            throw new InstantiationException("no constructor in " + cls.getName());
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }

    static int delete(Class<?> cls, String whereClause, String[] whereArgs) {
        return getDatabase().delete(tableName(cls), whereClause, whereArgs);
    }
}
