package com.lanvotec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotec.sdk.OkApplication;

/**
 * Key-value data kept on the device. Until setContext is called the application's context is used.
 */
public class DataUtils {
    private static Context mContext = null;

    public static void setContext(Context context) {
        // Keeps the application context, so an activity passed in is not held after it ends.
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        Context context = mContext != null ? mContext : OkApplication.get();
        return context.getSharedPreferences("lanvotec_data", Context.MODE_PRIVATE);
    }

    public static String getData(String key) {
        // Returns null when the key has never been saved.
        return getPreferences().getString(key, null);
    }

    public static void saveData(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns 0 for null, blank or non-numeric text: " 42 " gives 42, but "4.2" gives 0.
     */
    public static int convertToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
