// Replacement for the SDK core's EfunStringUtil: the two string helpers the code uses.
package com.talnora.core.tools;

import android.text.TextUtils;

public class EfunStringUtil {

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /** The URL with a trailing "/" (added unless it already ends with one). */
    public static String checkUrl(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
