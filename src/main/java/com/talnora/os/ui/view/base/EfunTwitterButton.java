package com.talnora.os.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ef.twitter.EfTwitterProxy;

/**
 * Twitter login button: a BaseButtonView that hands sign-in to the Twitter SDK's EfTwitterProxy.
 * The context must be an Activity.
 */
public class EfunTwitterButton extends BaseButtonView {
    private final EfTwitterProxy mProxy;

    public EfunTwitterButton(Context context) {
        super(context);
        // One proxy per button. A non-Activity context throws ClassCastException.
        mProxy = new EfTwitterProxy((Activity) context);
    }

    public void initTwitter(String key, String secret) {
        mProxy.initTwitter(key, secret);
    }

    public void loginWithTwitter(EfTwitterProxy.TwitterCallback callback) {
        mProxy.login(callback);
    }

    /**
     * The hosting activity has to pass its own onActivityResult calls here, or the proxy never
     * receives the sign-in result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mProxy.onActivityResult(requestCode, resultCode, data);
    }
}
