/*
 * Entry page offering account login or Facebook login. Account login just pushes the login page.
 * Facebook login first asks for phone and storage permission. If permission is granted, it shows
 * the shared progress dialog, signs in with Facebook, then fetches a business id before sending
 * anything. Only after both steps succeed are the business id and Facebook user id saved to the
 * local database and a Facebook-login request passed to mManager. Every failure or cancel
 * dismisses the dialog and shows the same error toast. VK lifecycle calls are forwarded from
 * onResume and onDestroy when a VK order is present.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.control.Controls;
import com.talnora.os.control.EfunLoginUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.base.EfunTwitterButton;
import com.talnora.vk.util.VKManager;
import com.facebook.efun.EfunFacebookProxy;

public class IndexFragment extends BaseFragment {

    private IndexView mLoginView;

    @Override
    protected View getContentView() {
        return new IndexView(mContext);
    }

    @Override
    protected void initViews() {
        mLoginView = (IndexView) mView;
    }

    @Override
    protected void initDatas() {

    }


    @Override
    protected void initListeners() {
        mLoginView.getBtnAccountLogin().setOnClickListener(this);
        mLoginView.getBtnFacebookLogin().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mLoginView.getBtnAccountLogin()) {
            startFragment(new LoginFragment(), "LOGIN");
        } else if (v == mLoginView.getBtnFacebookLogin()) {
            //是否获取手机权限

            if(!PermissionUtil.requestPermissions_PHONE_STORAGE((Activity) mContext, 21))
            {
                // When the permission helper returns false, the value 32 is stored in the host's
                // static field and no sign-in starts on this tap; 21 is the request code passed to
                // the helper.
                PageContainer.request_permission_function = 32;
            } else {
            showDialog();
            Controls.instance().getEfunFacebookProxy().fbLogin((Activity) mContext, new EfunFacebookProxy.EfunFbLoginCallBack() {

                @Override
                public void onSuccess(final EfunFacebookProxy.User user) {
                    //先获取一次businessId
                    Log.i("efun", "facebook:Success Login");
                    // user is final so this inner callback can still read the Facebook id once the
                    // business id arrives.
                    Controls.instance().getEfunFacebookProxy().requestBusinessId(getActivity(), new EfunFacebookProxy.EfunFbBusinessIdCallBack() {

                        @Override
                        public void onSuccess(String businessId) {
                            Log.i("efun", "facebook:Success Login get businessId");
                            dismiss();
                            // Both values are written to the local database before the login
                            // request is built and sent.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "EFUN_APP_BUSINESS_IDS", businessId);
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "efunfbid", user.getUserId());
                            String[] values = {user.getUserId()};
                            SdkManager.Request request = new SdkManager.Request();
                            request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
                            request.setContentValues(values);
                            mManager.sdkRequest(mContext, request);
                        }

                        @Override
                        public void onError() {
                            dismiss();
                            toast("toast_facebook_login_Error");
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    dismiss();
                    toast("toast_facebook_login_Error");
                }

                @Override
                public void onCancel() {
                    dismiss();
                    toast("toast_facebook_login_Error");
                }
            });
            }
        }
    }

    private String TWITTER_KEY = "";

    private EfunTwitterButton twitterLoginButton;

    private GoogleSignIn googleSignIn = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded only when the login utility holds a VK order, so the VK manager is untouched
        // when that field is null.
        if (EfunLoginUtil.getInstall().vkOrder != null)
            VKManager.getInstance().onResume((Activity) mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EfunLoginUtil.getInstall().vkOrder != null)
            VKManager.getInstance().onDestroy((Activity) mContext);
    }
}
