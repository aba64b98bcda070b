/*
 * Account-management page that wraps an AccountManagerView and routes taps on its buttons either
 * to other pages through startFragment or to third-party sign-ins. Each bind flow runs the
 * provider's login first. Only in the success callback does it build an SdkManager.Request whose
 * type names the provider and whose single content value is the provider's user id, then passes it
 * to the shared mManager from the base class. initListeners runs after initViews has cast mView,
 * so the view field is set before any tap can arrive.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.AccountManagerView;
import com.talnora.vk.callback.VKLoginCallback;
import com.talnora.vk.util.VKManager;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 帐号管理与绑定操作页面
 */
public class AccountManagerFragment extends BaseFragment {

    /**
     * Same object as the base class's mView, cast once in initViews so the button getters below
     * can be called on it.
     */
    private AccountManagerView mAccountManangerView;

    @Override
    protected View getContentView() {
        return new AccountManagerView(mContext);
    }

    @Override
    protected void initViews() {
        mAccountManangerView = (AccountManagerView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        mAccountManangerView.getResetPasswordBtn().setOnClickListener(this);
        mAccountManangerView.getFreeBindBtn().setOnClickListener(this);
        mAccountManangerView.getmRetrievePasswordBtn().setOnClickListener(this);
        mAccountManangerView.getfinishAcconutBtn().setOnClickListener(this);

        // The Facebook button is checked for null before wiring, so a view built without it still
        // works; the four getters above are wired without a check.
        if (mAccountManangerView.getFacebookBindBtn() != null)
            mAccountManangerView.getFacebookBindBtn().setOnClickListener(this);

    }


    /**
     * Compares the tapped view by identity against each getter in turn, so the first matching
     * branch wins; a view matching none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mAccountManangerView.getResetPasswordBtn()) {
            startFragment(new ResetPasswordFragment(), "RESET_PASSWORD");
        } else if (v == mAccountManangerView.getmRetrievePasswordBtn()) {
            startFragment(new RetrievePasswordFragment(), "FORGET_PASSWORD");
        } else if (v == mAccountManangerView.getFreeBindBtn()) {
            startFragment(new BindAccountFragment(), "BIND");
        } else if (v == mAccountManangerView.getFacebookBindBtn()) {
            bindFacebook();
        } else if (v == mAccountManangerView.getmTwitterBindBtn()) {
            bindTwitter();
        } else if (v == mAccountManangerView.getGoogleBindBtn()) {
            bindGoogle();
        } else if (v == mAccountManangerView.getfinishAcconutBtn()) {
            finishFragment();
        } else if (v == mAccountManangerView.getVKBtn()) {
            bindVk();
        }
    }

    /**
     * A null or empty id is dropped silently, and so is failure, so no bind request goes out and
     * the user sees no message.
     */
    private void bindGoogle() {
        Controls.instance().getGoogleSignIn().startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
            @Override
            public void success(String id, String name, String photoURL) {
                Log.d("msj", "google+ id: " + id);
                if (!TextUtils.isEmpty(id)) {
                    SdkManager.Request request = new SdkManager.Request();
                    request.setRequestType(SdkManager.Request.REQUEST_BIND_GOOGLE);//bind google
                    request.setContentValues(new String[]{id});
                    mManager.sdkRequest(mContext, request);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Casts mContext to Activity, which holds because the base class sets it from getActivity();
     * errors and cancel are ignored.
     */
    private void bindFacebook() {
        Controls.instance().getEfunFacebookProxy().fbLogin((Activity) mContext, new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(EfunFacebookProxy.User user) {
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(SdkManager.Request.REQUEST_BIND_FACEBOOK);
                request.setContentValues(new String[]{user.getUserId()});
                mManager.sdkRequest(mContext, request);
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Runs only when the shared controller holds a Twitter login button, otherwise it just logs.
     * Failure text from the provider is shown unchanged in a short toast.
     */
    private void bindTwitter() {
        if (Controls.instance().getTwitterLoginButton() != null) {
            Controls.instance().getTwitterLoginButton().loginWithTwitter(new EfTwitterProxy.TwitterCallback() {

                public void success(User user) {
                    SdkManager.Request request = new SdkManager.Request();
                    request.setRequestType(SdkManager.Request.REQUEST_BIND_TWITTER);
                    request.setContentValues(new String[]{user.getId()});
                    mManager.sdkRequest(mContext, request);
                }

                public void failure(String exception) {
                    Toast.makeText(mContext, exception, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.e("efun", "twitterLoginButton is null");
        }
    }

    /**
     * There is a single callback, and the user id is sent without the emptiness check used on the
     * Google path.
     */
    private void bindVk(){
        VKManager.getInstance().login(new VKLoginCallback.VKLoginListener() {

            public void onLoginFinish(String userId) {
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(SdkManager.Request.REQUEST_BIND_VK);
                request.setContentValues(new String[]{userId});
                mManager.sdkRequest(mContext, request);
            }
        });
    }

}
