// Stand-in for LitePal: static entry points of a small SQLite mapper (see Tables).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

public class LitePal {

    /** Keeps the context whose litepal.db later calls open. */
    public static void initialize(Context context) {
        Tables.open(context);
    }

    /** conditionAndArgs: a where fragment with ? marks, then one String per mark. */
    public static FluentQuery where(String... conditionAndArgs) {
        return new FluentQuery(conditionAndArgs);
    }

    /** Every row, in insertion order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.find(modelClass, null, null);
    }

    /** Deletes the matching rows (all rows without a condition); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditionAndArgs) {
        return Tables.db(modelClass).delete(Tables.name(modelClass),
                Tables.where(conditionAndArgs), Tables.args(conditionAndArgs));
    }

    /** Sets the given columns on the matching rows; returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditionAndArgs) {
        return Tables.db(modelClass).update(Tables.name(modelClass), values,
                Tables.where(conditionAndArgs), Tables.args(conditionAndArgs));
    }
}
