package cn.alradex.alradex.main.Tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes values into one shared preferences file chosen by init. The writes use commit, so they
 * are on disk when the call returns.
 */
public class SharedPreferencesHelper {

    private static SharedPreferences mSharedPreferences;

    public static void init(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean commitBoolean(String key, boolean value) {
        return mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean commitString(String key, String value) {
        return mSharedPreferences.edit().putString(key, value).commit();
    }
}
