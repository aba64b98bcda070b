// Replacement for the SDK core's EfunLogUtil: writes to android.util.Log under the tag "efun".
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {
    private static final String TAG = "efun";

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
