// Stands in for the Facebook login SDK's EfunFacebookProxy: a plain stand-in, no Facebook here.
// The signed-in user is the system property efun.facebook.user; with none set the player cancels.
package com.facebook.efun;

import android.app.Activity;
import android.content.Intent;

public class EfunFacebookProxy {

    /** The user of the last successful fbLogin, null when nobody signed in. */
    private User lastUser;

    public EfunFacebookProxy(Activity activity) {
    }

    public void initFbSdk(Activity activity) {
    }

    /** Signs in the user named by efun.facebook.user; onCancel when none is set. */
    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        String id = System.getProperty("efun.facebook.user");
        if (id == null || id.isEmpty()) {
            callBack.onCancel();
            return;
        }
        lastUser = new User(id);
        callBack.onSuccess(lastUser);
    }

    /** Answers "biz_" + the id of the user last signed in; onError when nobody signed in. */
    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (lastUser == null) {
            callBack.onError();
        } else {
            callBack.onSuccess("biz_" + lastUser.getUserId());
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public static class User {
        private final String userId;

        public User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String error);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }
}
