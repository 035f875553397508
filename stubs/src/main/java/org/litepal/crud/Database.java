// Stand-in for the LitePal library, which can't be had here: only the members this app calls.
// One table per model class, named after it, with an autoincrement id column and one column per
// field: String as TEXT; int, long and boolean (boxed or not) as INTEGER; double as REAL; any other
// field as its JSON. A field named id is the row's id. Columns that a model gains later are
// added to its table. Conditions come as "column=?" clauses with their values as parameters.
// Calls hold the class lock, so initializing again waits for a task still running on the database.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Database {
    private static final Gson GSON = new Gson();
    private static final Set<Class<?>> TABLES = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    private Database() {
    }

    public static synchronized void use(Context appContext) {
        if (db != null) {
            db.close();
            db = null;
        }
        TABLES.clear();
        context = appContext.getApplicationContext();
    }

    private static synchronized SQLiteDatabase open(Class<?> type) {
        if (db == null) {
            // The database file name is fixed here as litepal.db and no litepal.xml is read,
            // unlike LitePal, which takes the database name and version from the app's
            // litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (TABLES.add(type)) {
            String table = table(type);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            for (Field field : fields(type)) {
                if (!columns.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    static synchronized boolean save(LitePalSupport model) {
        Class<?> type = model.getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : fields(type)) {
                Object value = field.get(model);
                String name = field.getName();
                if (name.equals("id")) {
                    idField = field;
                    if (value != null && ((Number) value).longValue() > 0) {
                        values.put(name, ((Number) value).longValue());
                    }
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, GSON.toJson(value));
                }
            }
            long id = open(type).insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id == -1) {
                return false;
            }
            if (idField != null) {
                Class<?> idType = idField.getType();
                idField.set(model, idType == int.class || idType == Integer.class ? Integer.valueOf((int) id) : Long.valueOf(id));
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized <T> List<T> find(Class<T> type, String[] conditions, boolean isEager) throws ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(type);
        try (Cursor cursor = open(type).query(table(type), null, where(conditions), args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    Class<?> fieldType = field.getType();
                    if (column == -1 || cursor.isNull(column)
                            || !isEager && LitePalSupport.class.isAssignableFrom(fieldType)) {
                        continue;
                    }
                    Object value;
                    if (fieldType == String.class) {
                        value = cursor.getString(column);
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        value = cursor.getInt(column);
                    } else if (fieldType == long.class || fieldType == Long.class) {
                        value = cursor.getLong(column);
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        value = cursor.getInt(column) != 0;
                    } else if (fieldType == double.class || fieldType == Double.class) {
                        value = cursor.getDouble(column);
                    } else {
                        value = GSON.fromJson(cursor.getString(column), field.getGenericType());
                    }
                    field.set(model, value);
                }
                list.add(model);
            }
        }
        return list;
    }

    public static synchronized int delete(Class<?> type, String[] conditions) {
        return open(type).delete(table(type), where(conditions), args(conditions));
    }

    private static String where(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
