/*
 * Thin static wrappers over Android SharedPreferences; each call names the preferences file and
 * the key. Every method opens the file through the FTApplication instance in private mode, so the
 * Context argument is never read. The put methods commit synchronously, while remove and clear use
 * apply.
 */
package com.sysaro.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysaro.msdk.FTApplication;

public class SP {
    private static String FILE_NAME = "log.info";




    /**
     * 获取保存Config的sp对象
     */
    public static SharedPreferences getSharedPreference(Context context, String name) {
        // The application instance must exist before any call. Each distinct name selects a
        // separate preferences file, such as log.info.
        return FTApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取编辑器
     */
    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getSharedPreference(context, name).edit();
    }

    /**
     * 保存数据到文件中
     */
    public static void putBoolean(Context context, String name, String key, Boolean value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.putBoolean(key, value);
        // commit writes to disk before returning, and its success flag is discarded.
        editor.commit();
    }

    public static void putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putFloat(Context context, String name, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, name);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 从文件中获取值
     */
    public static String getString(Context context, String name, String key, String defaultValue) {
        // The default comes back when the key is absent.
        return getSharedPreference(context, name).getString(key, defaultValue);
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        return getSharedPreference(context, name).getInt(key, defaultValue);
    }

    public static float getFloat(Context context, String name, String key, Float defaultValue) {
        // The boxed Float default is unboxed, so a null default throws NullPointerException;
        // getBoolean behaves the same way.
        return getSharedPreference(context, name).getFloat(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String name, String key, Boolean defaultValue) {
        return getSharedPreference(context, name).getBoolean(key, defaultValue);
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return getSharedPreference(context, name).getLong(key, defaultValue);
    }

    public static void remove(Context context, String name, String key) {
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // used by the put methods.
        getSharedPreference(context, name).edit().remove(key).apply();
    }

    public static void clear(Context context, String name) {
        // Only keys in the named file are cleared; other files are untouched.
        getSharedPreference(context, name).edit().clear().apply();
    }


}
