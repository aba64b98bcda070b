package com.talnora.os.listeners;

import android.app.Activity;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.SdkManager;

/**
 * Feeds login and register results of the login pages to the ads tracking.
 */
public class AdsListener implements AdsEventListener {

    /**
     * A login (or a known third-party id) counts towards the next-day login event.
     */
    @Override
    public void loginEvent(Activity activity, int status) {
        // status is not read, so every reported login is passed on to the next-day check.
        EfunAF.getInstance().addNextDayLoginEvent(activity);
    }

    /**
     * A new account sends the register event of its channel, once per channel.
     *
     * @param status the request type: 7 account, 2 mac, 3 Facebook, 5 Google, 6 Twitter, 15 VK
     */
    @Override
    public void registerEvent(Activity activity, int status) {
        // type stays null only for request types not listed below.
        String type = null;
        switch (status) {
            case SdkManager.Request.REQUEST_REGISTER:
                type = EfunAF.AF_EFUN_REGISTER;
                break;
            case SdkManager.Request.REQUEST_LOGIN_MAC:
                type = EfunAF.AF_MC_REGISTER;
                break;
            case SdkManager.Request.REQUEST_LOGIN_FACEBOOK:
                type = EfunAF.AF_FB_REGISTER;
                break;
            case SdkManager.Request.REQUEST_LOGIN_GOOGLE:
                type = EfunAF.AF_GOOGLE_REGISTER;
                break;
            case SdkManager.Request.REQUEST_LOGIN_TWITTER:
                type = EfunAF.AF_TWITTER_REGISTER;
                break;
            case SdkManager.Request.REQUEST_LOGIN_VK:
                type = EfunAF.AF_VK_REGISTER;
                break;
            // Other types, such as REQUEST_BIND_MAC or REQUEST_LOGIN_EFUN, send no register event.
            default:
                break;
        }
        if (type != null) {
            EfunAF.getInstance().addRegisterEvent(activity, type);
        }
    }
}
