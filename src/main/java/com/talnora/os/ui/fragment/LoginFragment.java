/*
 * Shows LoginView with the stored account and password decrypted into its fields, sends a
 * REQUEST_LOGIN_EFUN request once both are filled, and opens the register or account management
 * page from its other buttons.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.LoginView;

/**
 * 帐号登录页面: fills in the last stored account and password and sends the login request.
 */
public class LoginFragment extends BaseFragment {

    private LoginView mLoginView;

    @Override
    protected View getContentView() {
        return new LoginView(mContext);
    }

    @Override
    protected void initViews() {
        mLoginView = (LoginView) mView;
    }

    /**
     * The two stored strings are decrypted together and set in field order, so index 0 fills the
     * account and index 1 the password.
     */
    @Override
    protected void initDatas() {
        // The credentials are stored encrypted by PageContainer after a login or register.
        mLoginView.getInputLayoutView().setContentValues(decryptEfunData(new String[] {
                EfunDatabase.getSimpleString(mContext, "Efun.db", "LOGIN_USERNAME"),
                EfunDatabase.getSimpleString(mContext, "Efun.db", "LOGIN_PASSWORD")
        }));
    }

    @Override
    protected void initListeners() {
        // One click handler serves all four buttons; onClick tells them apart by identity.
        mLoginView.getLoginButtonView().setOnClickListener(this);
        mLoginView.getResgiterButtonView().setOnClickListener(this);
        mLoginView.getUserManagerView().setOnClickListener(this);
        mLoginView.getfinishLoginBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginView.getLoginButtonView()) {
            login();
        } else if (v == mLoginView.getResgiterButtonView()) {
            // Each page is started with a tag; ACCOUNT_MANAGER is also the tag StackFragment uses
            // when it opens that page for platform login type 10001.
            startFragment(new RegisterFragment(), "REGISTER");
        } else if (v == mLoginView.getUserManagerView()) {
            startFragment(new AccountManagerFragment(), "ACCOUNT_MANAGER");
        } else if (v == mLoginView.getfinishLoginBtn()) {
            finishFragment();
        }
    }

    private void login() {
        // Fields are account and password, in that order.
        String[] values = mLoginView.getInputLayoutView().getContentValues();
        // Only the password is trimmed before its empty test; an account of blanks passes here,
        // and both values are sent as typed.
        if (TextUtils.isEmpty(values[0])) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1].trim())) {
            toast("toast_empty_password");
        } else {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(SdkManager.Request.REQUEST_LOGIN_EFUN);
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }
}
