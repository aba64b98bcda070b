/*
 * Checks the account and email from RetrievePasswordView and sends a REQUEST_RETRIEVE_PASSWORD
 * request with both once they pass; the back button closes the page.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.RetrievePasswordView;

/**
 * 找回密码页面: checks the account and email and sends the request.
 */
public class RetrievePasswordFragment extends BaseFragment {

    private RetrievePasswordView mRetrievePasswordView;

    @Override
    protected View getContentView() {
        return new RetrievePasswordView(mContext);
    }

    @Override
    protected void initViews() {
        mRetrievePasswordView = (RetrievePasswordView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        mRetrievePasswordView.getRetrieveBtn().setOnClickListener(this);
        mRetrievePasswordView.getfinishRetrievePwdBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRetrievePasswordView.getRetrieveBtn()) {
            retrievePassword();
        } else if (v == mRetrievePasswordView.getfinishRetrievePwdBtn()) {
            finishFragment();
        }
    }

    private void retrievePassword() {
        // Fields are account and email, in that order.
        String[] values = mRetrievePasswordView.getInputLayoutView().getContentValues();
        // An account of blanks passes this check because it is not trimmed, while a blank email is
        // caught by the trimmed test below.
        if (TextUtils.isEmpty(values[0])) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1].trim())) {
            toast("toast_empty_email");
        } else if (!values[1].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            toast("toast_email_match");
        } else {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(SdkManager.Request.REQUEST_RETRIEVE_PASSWORD);
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }
}
