// Stand-in for LitePal's LitePalSupport: an object saved to its class's table, keyed by baseObjId.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.Tables;

public class LitePalSupport {

    /** Row key; 0 while unsaved. */
    private long baseObjId;

    /** Inserts when unsaved (then keeps the new key), else updates its row. */
    public boolean save() {
        SQLiteDatabase db = Tables.db(getClass());
        ContentValues values = Tables.values(this);
        if (baseObjId > 0) {
            db.update(Tables.name(getClass()), values, Tables.KEY + " = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(Tables.name(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** 0 makes the next save() insert a new row. */
    public void assignBaseObjId(int baseObjId) {
        this.baseObjId = baseObjId;
    }
}
