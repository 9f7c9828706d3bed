/*
 * Stand-in for the annotation ORM library the app was built with (its package names are obfuscated and no registry
 * serves it). @a marks a stored field and names its column: @a(a = "column").
 */
package com.a.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a {
    String a();
}
