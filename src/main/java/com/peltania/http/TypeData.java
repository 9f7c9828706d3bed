/*
 * Captures a generic type argument at runtime: an anonymous subclass such as new
 * TypeData<List<Foo>>(){} yields List<Foo>, which HttpVolley uses to parse only the reply's data
 * field.
 */
package com.peltania.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeData<T> {

    private Type type;

    protected TypeData() {

        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return this.type;
    }
}
