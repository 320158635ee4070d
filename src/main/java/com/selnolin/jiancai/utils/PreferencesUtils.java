/*
 * Wraps one private SharedPreferences file for strings, ints and string lists; a list is stored as
 * a JSON array string under a single key, so putList and getList must be used as a pair for that
 * key.
 */
package com.selnolin.jiancai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The app's SharedPreferences ("jiancai"); keys are in common.SpParam. */
public class PreferencesUtils {

    private static final String NAME = "jiancai";

    private static SharedPreferences sp(Context context) {
        // Opened on each call; the framework keeps one instance per file name, so this stays
        // cheap.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        sp(context).edit().putString(key, value).apply();
    }

    /** null when unset. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /** -1 when unset. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    /** Stores the list (in order) as a JSON array string. */
    public static void putList(Context context, String key, List<String> list) {
        // For example, the list ["a", "b"] is stored as the string ["a","b"].
        putString(context, key, new JSONArray(list).toString());
    }

    /** The stored list, empty when unset. */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = getString(context, key);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and yields an empty list; an element that fails to read
                // ends the loop and keeps the ones read before it.
                LogUtils.e("PreferencesUtils.getList: " + e.getMessage());
            }
        }
        return list;
    }
}
