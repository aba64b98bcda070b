// Stands in for the VK SDK wrapper's login callback: a plain stand-in.
package com.talnora.vk.callback;

public class VKLoginCallback {

    public interface VKLoginListener {
        void onLoginFinish(String userId);
    }
}
