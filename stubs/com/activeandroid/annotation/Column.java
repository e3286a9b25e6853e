// Stand-in for ActiveAndroid's @Column (not served by any registry): a stored field of a model.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ForeignKeyAction {
        NO_ACTION,
        CASCADE
    }

    String name();

    /**
     * What deleting the referenced row does to this one, for a column that holds a model.
     */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
