package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.os.constant.Constant;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;

/**
 * 帐号管理页面的view: reset password, retrieve password, bind account and bind Facebook buttons,
 * one input row tall each, stacked under the title.
 */
public class AccountManagerView extends BaseFrameLayout {

    private BaseButtonView mResetPasswordBtn;// 重置密码按钮

    private BaseButtonView mRetrievePasswordBtn;// 找回密码按钮

    private BaseButtonView mFreeBindBtn;// 绑定帐号按钮

    private BaseButtonView mFacebookBindBtn;// 绑定Facebook按钮

    // Never created: no Twitter, Google or VK keys ship, so their getters return null.
    private BaseButtonView mTwitterBindBtn;

    private BaseButtonView mGoogleBindBtn;

    private BaseButtonView mVKBtn;

    public AccountManagerView(Context context) {
        super(context);
        init();
    }

    public AccountManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // For example, mHeight 1000 in landscape gives 1000 * 0.09 = 90 px per button.
        int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
        // The first button sits half a row below the title (45 px in the example); the rest are
        // marginSize / 2 apart.
        mResetPasswordBtn = addButton("button_reset_pwd_btn", height, height / 2);
        mRetrievePasswordBtn = addButton("button_retrieve_pwd_btn", height, marginSize / 2);
        mFreeBindBtn = addButton("button_bind_mac_btn", height, marginSize / 2);
        mFacebookBindBtn = addButton("button_bind_facebook_btn", height, marginSize / 2);
    }

    /**
     * Adds a button labelled with the text of key below the previous one; landscape keeps the
     * column eight rows wide and centred, as the form pages do.
     */
    private BaseButtonView addButton(String key, int height, int topMargin) {
        BaseButtonView button = new BaseButtonView(mContext);
        button.setContentName(key);
        button.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        button.invalidateView();
        if (isPortrait) {
            // Each call makes a new params object, so reusing the shared params field never
            // changes a button already added.
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else {
            // The landscape column is eight rows wide, for example 90 * 8 = 720 px.
            params = new LinearLayout.LayoutParams(height * 8, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Side margins of marginSize / 3 match the form pages.
        params.setMargins(marginSize / 3, topMargin, marginSize / 3, 0);
        linearLayout.addView(button, params);
        return button;
    }

    public BaseButtonView getResetPasswordBtn() {
        return mResetPasswordBtn;
    }

    public BaseButtonView getmRetrievePasswordBtn() {
        return mRetrievePasswordBtn;
    }

    public BaseButtonView getFreeBindBtn() {
        return mFreeBindBtn;
    }

    public BaseButtonView getFacebookBindBtn() {
        return mFacebookBindBtn;
    }

    public BaseButtonView getmTwitterBindBtn() {
        return mTwitterBindBtn;
    }

    public BaseButtonView getGoogleBindBtn() {
        return mGoogleBindBtn;
    }

    public BaseButtonView getVKBtn() {
        return mVKBtn;
    }

    /**
     * 获取返回按钮
     */
    public BaseButtonView getfinishAcconutBtn() {
        return backViewBtn;
    }

    @Override
    protected boolean getLayoutContent() {
        return true;
    }

    @Override
    protected boolean getBackBtn() {
        return true;
    }

    @Override
    public String getTitleName() {
        return "title_account_manager";
    }
}
