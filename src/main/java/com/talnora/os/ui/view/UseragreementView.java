/*
 * Builds the user agreement page inside the base layout's linearLayout. A WebView takes the height
 * left over, and below it a horizontal row holds a confirm and a cancel button of equal width.
 * Callers use the getters to reach the WebView, both buttons and the base class's back button, so
 * they can load content and attach click handlers.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talnora.os.constant.Constant;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;

/**
 * 用户协议页面的view: a WebView filling the content area above a row of confirm and cancel
 * buttons.
 */
public class UseragreementView extends BaseFrameLayout {

    private WebView mWebView;

    private BaseButtonView mConfirmBtn;// 确认按钮

    private BaseButtonView mCancelBtn;// 取消按钮

    public UseragreementView(Context context) {
        super(context);
        init();
    }

    public UseragreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the base constructor and relies on the fields it has set: mHeight, index,
     * marginSize, isPortrait and linearLayout.
     */
    private void init() {
        int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

        // The page takes whatever height the button row leaves.
        mWebView = new WebView(mContext);
        // Height 0 with weight 1 makes the WebView absorb whatever vertical space the button row
        // leaves. The margins are a third of the margin unit, e.g. 10 px for a unit of 30.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        params.setMargins(marginSize / 3, marginSize / 3, marginSize / 3, 0);
        linearLayout.addView(mWebView, params);

        LinearLayout buttonRow = new LinearLayout(mContext);
        buttonRow.setOrientation(HORIZONTAL);
        mConfirmBtn = addButton(buttonRow, "button_confirm");
        mCancelBtn = addButton(buttonRow, "button_cancel");
        // params is a shared field that addButton overwrites, so the row's own params must be
        // created after both addButton calls.
        if (isPortrait) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else {
            // In landscape the row is eight button-heights wide and centred instead of spanning
            // the screen, e.g. a 60 px row becomes 480 px wide.
            params = new LinearLayout.LayoutParams(height * 8, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        params.setMargins(0, marginSize / 3, 0, marginSize / 3);
        linearLayout.addView(buttonRow, params);
    }

    /**
     * Adds a button labelled with the text of key to the row; the row's buttons share its width.
     */
    private BaseButtonView addButton(LinearLayout row, String key) {
        BaseButtonView button = new BaseButtonView(mContext);
        button.setContentName(key);
        button.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        button.invalidateView();
        // Width 0 with weight 1 splits the row evenly, so each of the two buttons gets half of it,
        // less its margins.
        params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.setMargins(marginSize / 3, 0, marginSize / 3, 0);
        row.addView(button, params);
        return button;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public BaseButtonView getConfirmViewBtn() {
        return mConfirmBtn;
    }

    public BaseButtonView getCancelViewBtn() {
        return mCancelBtn;
    }

    /**
     * 获取返回按钮
     */
    public BaseButtonView getfinishUserAgreemBtn() {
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
        return "efun_user_agreement";
    }
}
