// Stands in for the Twitter login SDK's EfTwitterProxy: a plain stand-in, no Twitter here.
// The signed-in user is the system property efun.twitter.user; with none set the player cancels.
package com.ef.twitter;

import android.app.Activity;
import android.content.Intent;

public class EfTwitterProxy {

    public EfTwitterProxy(Activity activity) {
    }

    public void initTwitter(String key, String secret) {
    }

    /** Signs in the user named by efun.twitter.user; failure("cancelled") when none is set. */
    public void login(TwitterCallback callback) {
        String id = System.getProperty("efun.twitter.user");
        if (id == null || id.isEmpty()) {
            callback.failure("cancelled");
        } else {
            callback.success(new User(id));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface TwitterCallback {
        void success(User user);

        void failure(String exception);
    }
}
