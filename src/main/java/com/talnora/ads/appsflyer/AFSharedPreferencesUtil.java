package com.talnora.ads.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the ads tracking, kept in SharedPreferences.
 */
public class AFSharedPreferencesUtil {
    private static final String SP_NAME = "efun_appsflyer";

    private final SharedPreferences sp;

    private AFSharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper over the context's preferences; made per call so it never outlives the
     * application it reads from.
     */
    public static AFSharedPreferencesUtil getInstance(Context context) {
        return new AFSharedPreferencesUtil(context);
    }

    /** The stored value, "" when unset. */
    public String getStringSp(String key) {
        // A missing key reads as "", which AFUtil's readers turn into false or 0.
        return sp.getString(key, "");
    }

    public void setStringSp(String key, String value) {
        // commit() writes to disk before returning, so a state set here survives the process
        // ending right after.
        sp.edit().putString(key, value).commit();
    }
}
