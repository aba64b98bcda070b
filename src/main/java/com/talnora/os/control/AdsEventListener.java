package com.talnora.os.control;

import android.app.Activity;

/**
 * Receives login and register results for the ads tracking; the class is named by the
 * string resource "efunEventListenerName".
 */
public interface AdsEventListener {

    void loginEvent(Activity activity, int status);

    /**
     * status is the SdkManager.Request type that created the account.
     */
    void registerEvent(Activity activity, int status);
}
