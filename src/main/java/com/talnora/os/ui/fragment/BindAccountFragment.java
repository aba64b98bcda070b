/*
 * Checks the four bind fields of BindAccountView in order and, once all pass, sends a
 * REQUEST_BIND_MAC request through mManager carrying the whole array; a failing check shows its
 * toast and stops there, and the title bar's back button closes the page.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.BindAccountView;

/**
 * 绑定帐号页面: gives the device (mac) account an account name, password and optional email.
 */
public class BindAccountFragment extends BaseFragment {

    private BindAccountView mBindAccountView;

    @Override
    protected View getContentView() {
        return new BindAccountView(mContext);
    }

    @Override
    protected void initViews() {
        mBindAccountView = (BindAccountView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        mBindAccountView.getBindBtn().setOnClickListener(this);
        mBindAccountView.getfinishBindAccountBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so they are told apart by identity against the view's
        // getters.
        if (v == mBindAccountView.getBindBtn()) {
            bind();
        } else if (v == mBindAccountView.getfinishBindAccountBtn()) {
            finishFragment();
        }
    }

    private void bind() {
        String[] values = mBindAccountView.getInputLayoutView().getContentValues();
        // The account is tested as typed, while password, confirmation and email are trimmed
        // first, so a field of blanks counts as empty only for those three.
        if (TextUtils.isEmpty(values[0])) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1].trim())) {
            toast("toast_empty_password");
        } else if (TextUtils.isEmpty(values[2].trim())) {
            toast("toast_empty_confirm_password");
        } else if (!values[1].equals(values[2])) {
            // The passwords are compared untrimmed, so "abc1" and "abc1 " differ.
            toast("toast_frond_behind_password_different");
        } else if (!TextUtils.isEmpty(values[3].trim())
                && !values[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            toast("toast_email_match");
        } else {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(SdkManager.Request.REQUEST_BIND_MAC);
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }
}
