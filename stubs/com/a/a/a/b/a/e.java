/*
 * Stand-in for the annotation ORM library the app was built with (its package names are obfuscated and no registry
 * serves it). @e names the table a class is stored in: @e(a = "table").
 */
package com.a.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e {
    String a();
}
