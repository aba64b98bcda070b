/*
 * Checks the four reset fields of ResetPasswordView and, when every check passes, sends a
 * REQUEST_RESET_PASSWORD request carrying the whole array, confirmation included; the back button
 * closes the page.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.ResetPasswordView;

/**
 * 重置密码页面: checks the account, old, new and confirmed new password and sends the request.
 */
public class ResetPasswordFragment extends BaseFragment {

    private ResetPasswordView mResetPasswordView;

    @Override
    protected View getContentView() {
        return new ResetPasswordView(mContext);
    }

    @Override
    protected void initViews() {
        mResetPasswordView = (ResetPasswordView) mView;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {
        mResetPasswordView.getResetPasswordBtn().setOnClickListener(this);
        mResetPasswordView.getfinishResetPwdBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mResetPasswordView.getResetPasswordBtn()) {
            resetPassword();
        } else if (v == mResetPasswordView.getfinishResetPwdBtn()) {
            finishFragment();
        }
    }

    private void resetPassword() {
        // Fields are account, old password, new password and confirm new password, in that order.
        String[] values = mResetPasswordView.getInputLayoutView().getContentValues();
        // Checks run in field order and stop at the first failure, so only one toast shows; the
        // account is tested untrimmed, the three passwords after trimming.
        if (TextUtils.isEmpty(values[0])) {
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1].trim())) {
            toast("toast_empty_old_password");
        } else if (TextUtils.isEmpty(values[2].trim())) {
            toast("toast_empty_new_password");
        } else if (TextUtils.isEmpty(values[3].trim())) {
            toast("toast_empty_confirm_password");
        } else if (!values[2].equals(values[3])) {
            // Only the new password and its confirmation are compared, exactly and untrimmed:
            // "pw12" against "pw12 " fails, and the old password is never compared with the new
            // one.
            toast("toast_frond_behind_password_different");
        } else {
            // The array goes out as read, so blanks around a non-blank password are kept.
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(SdkManager.Request.REQUEST_RESET_PASSWORD);
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }
}
