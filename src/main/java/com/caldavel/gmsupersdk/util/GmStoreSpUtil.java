package com.caldavel.gmsupersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the store's small values in the app's SharedPreferences: a Boolean as a boolean, any
 * other value as its string.
 */
public class GmStoreSpUtil {

    private static final String FILE_NAME = "gm_store";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers are stored as strings, so reading them back with an Integer default gives a
            // String, not the number.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background. A get right after already sees the new value.
        editor.apply();
    }

    /**
     * Reads the key as the default value's type, and returns the default when it is not set.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        }
        // A missing key with a null default gives null. A key stored as a boolean and read with a
        // non-Boolean default makes getString throw ClassCastException.
        return sp(context).getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
