/*
 * Stand-in for LitePal's @Column (org.litepal, not served by any registry) written for this app.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Gives the column a UNIQUE constraint. */
    boolean unique() default false;
}
