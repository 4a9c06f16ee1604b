/*
 * Stores and reads simple values in one private SharedPreferences file named by FILE_NAME, so
 * every method here opens the same store through the given Context. Writes from put, remove and
 * clear go through SharedPreferencesCompat. It calls Editor.apply by reflection and falls back to
 * the blocking commit when that lookup or call fails. Reads choose the typed getter from the
 * runtime type of the default value, so callers must pass a default of the same type the key was
 * written with.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *
 * SharedPreferences工具类
 */
public abstract class SharedPreferencesUtils {

    public static final String FILE_NAME = "audio_new_sp_data";

    /**
     * Chooses the typed putter from the runtime class of object. Any other type, such as Double,
     * is saved as its toString() text, so it must later be read back with a String default. A null
     * object fails every instanceof check and throws NullPointerException at toString().
     */
    public static void put( Context context,  String key,  Object object) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();

        if (object instanceof  String) {
            editor.putString(key, (String) object);
        } else if (object instanceof  Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof  Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof  Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof  Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Returns null without reading the store when defaultObject is null or is not one of the five
     * handled types. If the key holds a value of a different type than the default, the typed
     * getter throws ClassCastException.
     */
    public static Object get( Context context,  String key,  Object defaultObject) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof  String) {
            return  mPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof  Integer) {
            return  mPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof  Boolean) {
            return  mPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof  Float) {
            return  mPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof  Long) {
            return  mPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove( Context context,  String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear( Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }


    public static boolean contains( Context context,  String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return  mPreferences.contains(key);
    }

    public static  Map<String, ?> getAll( Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return  mPreferences.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when SharedPreferencesCompat is first used. Null means apply could not be
         * found, and every write then goes through commit.
         */
        private static final  Method sApplyMethod = findApplyMethod();

        private static  Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * apply queues the disk write and returns at once, while commit writes synchronously on
         * the caller's thread. The early return means commit only runs when apply is missing or
         * its invocation threw.
         */
        public static void apply( SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch ( IllegalArgumentException e) {
                e.printStackTrace();
            } catch ( IllegalAccessException e) {
                e.printStackTrace();
            } catch ( InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    /**
     * Key names shared by callers of put and get, kept here so the strings live in one place.
     */
    public static class Key{
        public static final String KEY_USER_AGREEMENT_DIALOG = "user_agreement_dialog";
        public static final String KEY_CURRENT_VERSION = "current_version";
    }
}
