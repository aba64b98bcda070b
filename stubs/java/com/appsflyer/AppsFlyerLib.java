// Stands in for the AppsFlyer ads SDK: a plain stand-in that logs (tag "AppsFlyerLib") what it would send.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";

    private static String appsFlyerKey;
    private static String appUserId;
    private static String currencyCode;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setAppUserId(String id) {
        appUserId = id;
    }

    public static void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public static void sendTracking(Context context) {
        Log.i(TAG, "sendTracking" + held());
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        // Only logs under tag AppsFlyerLib, whereas the real SDK sends the event to AppsFlyer's
        // servers.
        Log.i(TAG, "sendTrackingWithEvent: " + eventName + " value=" + eventValue + held());
    }

    private static String held() {
        return " (key=" + appsFlyerKey + ", user=" + appUserId + ", currency=" + currencyCode + ")";
    }
}
