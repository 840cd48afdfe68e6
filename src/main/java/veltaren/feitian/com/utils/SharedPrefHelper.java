package veltaren.feitian.com.utils;

import android.content.Context;

/**
 * Single String values kept beside the login in "user_duobao" ("nicky", "money", "score", the
 * liked sd_ids under the user's uid), so logout clears them together with the login.
 */
public class SharedPrefHelper {

    /** The stored value, or null when there is none. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(UserHelper.NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(UserHelper.NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
