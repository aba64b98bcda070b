package com.talnora.os.listeners;

import android.app.Activity;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.os.control.AdsEventListener;

/**
 * Feeds login and register results of the login pages to the ads tracking.
 */
public class AdsListener implements AdsEventListener {

    /**
     * A login (or a known third-party id) counts towards the next-day login event.
     */
    @Override
    public void loginEvent(Activity activity, int status) {
        EfunAF.getInstance().addNextDayLoginEvent(activity);
    }

    /**
     * A new account sends the register event of its channel, once per channel.
     *
     * @param status the request type: 7 account, 2 mac, 3 Facebook, 5 Google, 6 Twitter, 15 VK
     */
    @Override
    public void registerEvent(Activity activity, int status) {
        String type = null;
        switch (status) {
            case 7:
                type = EfunAF.AF_EFUN_REGISTER;
                break;
            case 2:
                type = EfunAF.AF_MC_REGISTER;
                break;
            case 3:
                type = EfunAF.AF_FB_REGISTER;
                break;
            case 5:
                type = EfunAF.AF_GOOGLE_REGISTER;
                break;
            case 6:
                type = EfunAF.AF_TWITTER_REGISTER;
                break;
            case 15:
                type = EfunAF.AF_VK_REGISTER;
                break;
            default:
                break;
        }
        if (type != null) {
            EfunAF.getInstance().addRegisterEvent(activity, type);
        }
    }
}
