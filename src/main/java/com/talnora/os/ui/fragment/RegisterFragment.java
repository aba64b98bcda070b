/*
 * Registration page that collects four fields from the view's input layout, checks them in order
 * and sends a register request through mManager. A checkbox toggles agreement to the user terms.
 * The state is kept in isAgreed, with showImg as its inverse, and the register button proceeds
 * only while the user has agreed. The typed values are saved in onDestroyView and put back in
 * initListeners, so the text survives when the view is rebuilt, such as after returning from the
 * agreement page.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.RegisterView;

/**
 * 注册页面，主要功能为账号注册信息的填写，点击注册按钮发出注册Request请求。
 */

public class RegisterFragment extends BaseFragment {

    private RegisterView mRegisterView;

    //  点击CheckBox来判断是否注册，标识
    private boolean isAgreed = true;

    /**
     * Toggles opposite to isAgreed: true means the next tap checks the box.
     */
    private boolean showImg = false;

    /**
     * Holds account, password, confirmation and email between view rebuilds; every entry is null
     * until onDestroyView first fills it.
     */
    private String[] _values = new String[4];

    @Override
    protected View getContentView() {
        return new RegisterView(mContext);
    }

    @Override
    protected void initViews() {
        mRegisterView = (RegisterView) mView;

    }

    @Override
    protected void initDatas() {
        // Reset on every view creation, so agreement returns to checked even when the typed text
        // is restored.
        isAgreed = true;
        showImg = false;

    }

    @Override
    protected void initListeners() {
        // Restores only when at least one saved field is non-empty, so a fresh page keeps the
        // view's own defaults.
        if(!TextUtils.isEmpty(_values[0])||!TextUtils.isEmpty(_values[1])||!TextUtils.isEmpty(_values[2])||!TextUtils.isEmpty(_values[3])){
            mRegisterView.getInputLayoutView().setContentValues(_values);
        }
        mRegisterView.getRegisterBtn().setOnClickListener(this);
        mRegisterView.getTextView().setOnClickListener(this);
        mRegisterView.getfinishRegisterBtn().setOnClickListener(this);
        mRegisterView.getCheckBox().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRegisterView.getRegisterBtn()) {//注册按钮
            if (isAgreed) {
                register();
            } else {
                toast("toast_user_agreement");
            }
        } else if (v == mRegisterView.getTextView()) {
            startFragment(new UseragreementFragment(), "USERAGREEMENT");
        } else if (v == mRegisterView.getfinishRegisterBtn()) {
            finishFragment();
        } else if (v == mRegisterView.getCheckBox()) {
            // showImg true means the box currently shows unchecked; each tap flips both flags and
            // swaps the drawable to match.
            if (showImg) {
                isAgreed = true;
                showImg = false;
                mRegisterView.getCheckBox().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
                        "efun_ui_choose_true"));
            } else {
                isAgreed = false;
                showImg = true;
                mRegisterView.getCheckBox().setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext,
                        "efun_ui_choose_false"));
            }
        }
    }

    public void register() {
        String[] values = mRegisterView.getInputLayoutView().getContentValues();
        // Checks run in order and stop at the first failure: account, password, confirmation,
        // equality, then email. The empty checks trim, but equality compares untrimmed text, so
        // "ab " and "ab" count as different.
        if (TextUtils.isEmpty(values[0])) {// 账号是否为空
            toast("toast_empty_account");
        } else if (TextUtils.isEmpty(values[1].trim())) {
            toast("toast_empty_password");
        } else if (TextUtils.isEmpty(values[2].trim())) {
            toast("toast_empty_confirm_password");
        } else if (!values[1].equals(values[2])) {
            toast("toast_frond_behind_password_different");
        } else if (!TextUtils.isEmpty(values[3].trim())
                && !values[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            toast("toast_email_match");
        } else {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(SdkManager.Request.REQUEST_REGISTER);
            // The whole four-value array is sent, including an empty email.
            request.setContentValues(values);
            mManager.sdkRequest(mContext, request);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved here so the next initListeners can refill the fields.
        _values = mRegisterView.getInputLayoutView().getContentValues();
    }

}
