// Replacement for the SDK core's PermissionUtil: the runtime check and request of the phone-state
// and storage permissions.
package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String[] PHONE_STORAGE = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both granted; otherwise asks for the
     * missing ones (the answer comes to the activity's onRequestPermissionsResult with requestCode)
     * and returns false. Below Android 6 they are granted at install.
     */
    public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : PHONE_STORAGE) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** True when grantResults is non-empty and every entry is granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
