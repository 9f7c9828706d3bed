/*
 * Captures a generic type argument at runtime: an anonymous subclass such as new TypeAll<Foo>(){}
 * stores Foo, which HttpVolley uses to parse the whole reply.
 */
package com.peltania.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeAll<T> {

    private Type type;

    protected TypeAll() {

        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return this.type;
    }
}
