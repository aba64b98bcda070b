// Replacement for the SDK core's EfunDynamicUrl: the server URLs, read from the app's string
// settings (efunLoginPreferredUrl, efunLoginSpareUrl, or a setting named by key).
package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunDynamicUrl {

    public static UrlBean getUrlBean(Context context) {
        UrlBean bean = new UrlBean();
        bean.setEfunLoginPreferredUrl(EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl"));
        bean.setEfunLoginSpareUrl(EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl"));
        return bean;
    }

    /** The string setting named key, "" when there is none. */
    public static String getDynamicUrl(Context context, String key) {
        return EfunResourceUtil.findStringByName(context, key);
    }
}
