package com.tools.zhjun.audioeditor.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类：按父类的类型参数取类或建实例
 */
public abstract class TUtil {

    /**
     * Creates the i-th type argument of o's generic superclass with its no-arg constructor, e.g.
     * the repository of an AbsViewModel&lt;XRepository&gt;. Null when that is not possible.
     */
    public static <T> T getNewInstance(Object o, int i) {
        Class<T> cls = getInstance(o, i);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The i-th type argument of the nearest generic superclass of o's class, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getInstance(Object o, int i) {
        Class<?> c = o.getClass();
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length && args[i] instanceof Class) {
                    return (Class<T>) args[i];
                }
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
