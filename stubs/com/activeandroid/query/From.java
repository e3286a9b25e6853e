// Stand-in for ActiveAndroid's From (not served by any registry): the table, where and order by of
// a Select or a Delete.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<String> mArguments = new ArrayList<String>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        for (Object arg : args) {
            mArguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * The rows selected, in the order asked for; a Delete deletes them and returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(mType);
        String table = ActiveAndroid.getTableName(mType);
        String[] args = mArguments.toArray(new String[mArguments.size()]);
        if (mDelete) {
            db.delete(table, mWhere, args);
            return null;
        }
        return (List<T>) Model.loadAll(mType, db.query(table, null, mWhere, args, null, null, mOrderBy));
    }

    /**
     * The first row selected, or null when there is none.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
