/*
 * Stand-in for the annotation ORM library the app was built with (its package names are obfuscated and no registry
 * serves it). @c marks the column that is the row's key; an int or long key is numbered by the database.
 */
package com.a.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
}
