// Replacement for the SDK core's EfunDatabase: simple key/value storage in the SharedPreferences
// file named by the db argument.
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

public class EfunDatabase {

    public static void saveSimpleInfo(Context context, String db, String key, String value) {
        prefs(context, db).edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String db, String key, boolean value) {
        prefs(context, db).edit().putBoolean(key, value).commit();
    }

    /** The stored string, "" when unset. */
    public static String getSimpleString(Context context, String db, String key) {
        return prefs(context, db).getString(key, "");
    }

    /** The stored flag, false when unset. */
    public static boolean getSimpleBoolean(Context context, String db, String key) {
        return prefs(context, db).getBoolean(key, false);
    }

    private static SharedPreferences prefs(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }
}
