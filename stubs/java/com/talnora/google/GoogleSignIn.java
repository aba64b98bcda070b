// Stands in for the Google sign-in helper: a plain stand-in, no Google services here.
// The signed-in user is the system property efun.google.user; with none set the sign-in fails.
package com.talnora.google;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {

    public GoogleSignIn(Activity activity) {
    }

    /** Signs in the user named by efun.google.user (as id and name, no photo); failure() when none is set. */
    public void startSignIn(GoogleSignInCallBack callBack) {
        String id = System.getProperty("efun.google.user");
        if (id == null || id.isEmpty()) {
            callBack.failure();
        } else {
            callBack.success(id, id, "");
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityDestroy(Activity activity) {
    }

    public interface GoogleSignInCallBack {
        void success(String id, String name, String photoUrl);

        void failure();
    }
}
