// Stand-in for LitePal's storage side: opens litepal.db and maps a LitePalSupport class to its table.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Tables {

    /** The row key column; it holds an object's baseObjId and matches no bean field name. */
    public static final String KEY = "baseobjid";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Tables() {
    }

    /** Drops any earlier database handle, so a new initialize starts on the new context's file. */
    static synchronized void open(Context c) {
        if (database != null) {
            database.close();
        }
        database = null;
        created.clear();
        context = c;
    }

    /** The database, with the table of type created on first use. */
    public static synchronized SQLiteDatabase db(Class<?> type) {
        if (database == null) {
            // This stub always opens a file named litepal.db, whereas LitePal takes the database
            // name from litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                    .append(" (").append(KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) {
                sql.append(", \"").append(f.getName()).append(f.getType() == String.class ? "\" TEXT" : "\" INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String name(Class<?> type) {
        return "\"" + type.getSimpleName() + "\"";
    }

    /** Non-static, non-transient String/int/long/boolean fields declared below LitePalSupport. */
    static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || (t != String.class && t != int.class && t != long.class && t != boolean.class)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The object's column values, to be bound by insert or update. */
    public static ContentValues values(Object o) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Class<?> t = f.getType();
                if (t == String.class) {
                    v.put(f.getName(), (String) f.get(o));
                } else if (t == int.class) {
                    v.put(f.getName(), f.getInt(o));
                } else if (t == long.class) {
                    v.put(f.getName(), f.getLong(o));
                } else {
                    v.put(f.getName(), f.getBoolean(o) ? 1 : 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** conditions[0] is the where fragment, the rest its bound arguments; rows in key order unless order is given. */
    static <T> List<T> find(Class<T> type, String[] conditions, String order) {
        List<T> list = new ArrayList<>();
        Cursor c = db(type).query(name(type), null, where(conditions), args(conditions),
                null, null, order != null ? order : KEY);
        try {
            List<Field> fields = fields(type);
            Constructor<T> make = type.getDeclaredConstructor();
            make.setAccessible(true);
            while (c.moveToNext()) {
                T o = make.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(o, c.getString(i));
                    } else if (t == int.class) {
                        f.setInt(o, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(o, c.getLong(i));
                    } else {
                        f.setBoolean(o, c.getInt(i) != 0);
                    }
                }
                ((LitePalSupport) o).assignBaseObjId(c.getInt(c.getColumnIndexOrThrow(KEY)));
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
