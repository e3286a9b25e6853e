// Stand-in for ActiveAndroid's Model (not served by any registry): a row of its class's table.
// Fields marked @Column hold a String, int, boolean, Date or another Model (stored as its Id).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row the first time and updates it afterwards.
     */
    public final Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(type)) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.getTableName(type);
        if (mId == null) {
            mId = ActiveAndroid.getDatabase(type).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(type).update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Only the row is removed in this stub; ActiveAndroid's Model also drops it from its entity
     * cache and notifies content observers.
     */
    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.getTableName(getClass()), "Id = ?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * The rows of the given model whose column refers to this one.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", mId).execute();
    }

    /**
     * Reads the row at the cursor's position into a new instance of the given model.
     */
    private static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            // A new object for every read, so two reads of one row give distinct instances;
            // ActiveAndroid's Model returns the cached instance when it has already loaded that
            // row.
            T model = type.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndex("Id"));
            for (Field field : ActiveAndroid.getColumns(type)) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index)) {
                    if (!fieldType.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (fieldType == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (fieldType == int.class) {
                    field.set(model, cursor.getInt(index));
                } else if (fieldType == boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (fieldType == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (Model.class.isAssignableFrom(fieldType)) {
                    field.set(model, new Select().from(fieldType.asSubclass(Model.class))
                            .where("Id = ?", cursor.getLong(index)).executeSingle());
                }
            }
            return model;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows are equal when they are of the same table and have the same Id.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Model) || mId == null) {
            return false;
        }
        Model other = (Model) obj;
        return mId.equals(other.mId)
                && ActiveAndroid.getTableName(getClass()).equals(ActiveAndroid.getTableName(other.getClass()));
    }

    @Override
    public int hashCode() {
        return 31 * ActiveAndroid.getTableName(getClass()).hashCode() + (mId == null ? 0 : mId.hashCode());
    }

    /**
     * Reads every row of the cursor, then closes it.
     */
    public static <T extends Model> List<T> loadAll(Class<T> type, Cursor cursor) {
        List<T> models = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                models.add(load(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
