// Stands in for the VK SDK wrapper: a plain stand-in, no VK here.
// The signed-in user is the system property efun.vk.user; with none set the player cancels (no call back).
package com.talnora.vk.util;

import android.app.Activity;
import android.content.Intent;

import com.talnora.vk.callback.VKLoginCallback;

public class VKManager {

    private static VKManager instance;

    public static synchronized VKManager getInstance() {
        if (instance == null) {
            instance = new VKManager();
        }
        return instance;
    }

    /** Hands the user named by efun.vk.user to the listener; does not call it when none is set. */
    public void login(VKLoginCallback.VKLoginListener listener) {
        String id = System.getProperty("efun.vk.user");
        if (id != null && !id.isEmpty()) {
            listener.onLoginFinish(id);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
