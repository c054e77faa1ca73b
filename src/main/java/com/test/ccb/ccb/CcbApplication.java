/*
 * Opens one private preferences file when the process starts and exposes static string get and set
 * helpers. Both helpers need onCreate to have run first, since prefs stays null until then.
 */
package com.test.ccb.ccb;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * 应用入口，保存商户参数
 */
public class CcbApplication extends Application {

    private static SharedPreferences prefs = null;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("ccb", MODE_PRIVATE);
    }

    public static String getPrefString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
