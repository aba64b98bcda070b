/*
 * Looks up a localized string resource through a lazily created singleton, prefixing the requested
 * name with the SDK's configured language in lower case.
 */
package com.talnora.os.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunUtils {
    private static EfunUtils mEfunUtils = null;

    private EfunUtils() {
    }

    public static EfunUtils getInstance() {
        if (mEfunUtils == null) {
            mEfunUtils = new EfunUtils();
        }
        return mEfunUtils;
    }

    /**
     * 根据语言,读取名为 "语言_filename" 的字符串资源的值.
     *
     * @param mContext
     * @param name
     * @return
     */
    public String getStringFromXml(Context mContext, String name) {
        String language = EfunResConfiguration.getSDKLanguage(mContext);
        // Lower-casing gives the same prefix whether the configured language is "EN" or "en".
        language = language.toLowerCase();
        // When no language is configured, this empty string is what the caller gets back.
        String strFromXml = "";
        if (!TextUtils.isEmpty(language)) {
            // For example, language "EN" and name "title" look up the resource named
            // "en_title".
            strFromXml = EfunResourceUtil.findStringByName(mContext, language + "_" + name);
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
        }

        return strFromXml;
    }
}
