// Replacement for the SDK core's EfunLocalUtil: the device id sent for device ("mac") logins, and
// the app's version name.
package com.talnora.core.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

public class EfunLocalUtil {

    /** What Android reports instead of the real Wi-Fi MAC address (Android 6 and later). */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The device's id: the Wi-Fi MAC address when the system reports a real one, else
     * Settings.Secure.ANDROID_ID, else "". Never null.
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (!TextUtils.isEmpty(mac) && !HIDDEN_MAC.equals(mac)) {
                return mac;
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** The app's versionName from the PackageManager, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
