// Stand-in for ActiveAndroid (not served by any registry): a small ORM on android.database.sqlite.
// Each model's table is created from its annotations the first time the model is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreatedTables = Collections.synchronizedSet(new HashSet<Class<?>>());

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        sCreatedTables.clear();
        // The file name and version are fixed in this stub, while ActiveAndroid reads them from
        // the manifest's AA_DB_NAME and AA_DB_VERSION metadata, with Application.db and 1 as the
        // defaults.
        sDatabase = new SQLiteOpenHelper(context, "Application.db", null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // ON DELETE CASCADE needs the foreign keys on
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Empty in this stub; ActiveAndroid's helper runs the SQL migration scripts from the
            // app's assets when the version rises.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public static void endTransaction() {
        sDatabase.endTransaction();
    }

    /**
     * The database, with the table of the given model created if it is not there yet. No lock is
     * held around the SQL, which waits for any other thread's transaction.
     */
    public static SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (!sCreatedTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(column.name());
                if (Model.class.isAssignableFrom(field.getType())) {
                    Class<? extends Model> referenced = field.getType().asSubclass(Model.class);
                    getDatabase(referenced);
                    sql.append(" INTEGER REFERENCES ").append(getTableName(referenced)).append("(Id) ON DELETE ")
                            .append(column.onDelete().name().replace('_', ' '));
                } else {
                    sql.append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            sDatabase.execSQL(sql.append(")").toString());
            sCreatedTables.add(type);
        }
        return sDatabase;
    }

    public static String getTableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> getColumns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        return columns;
    }
}
