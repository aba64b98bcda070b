/*
 * Builds a VK account-binding screen: init places a four-field input form inside a ScrollView and
 * a bind button below it in the inherited linearLayout. Both are sized from mHeight and the
 * per-index ratios in Constant.ViewSize, full width in portrait and as a centred column in
 * landscape. getTitleView describes a title bar that includes a settings button, and the getters
 * return the form, the VK button and the inherited back button.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talnora.os.constant.Constant;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;
import com.talnora.os.ui.view.base.BaseTitleView;

public class BindVKView extends BaseFrameLayout {
    
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Built inline in init after the form is added; getBindGoogleBtn returns it.
     */
    private BaseButtonView mBindVKBtn;// 绑定VK按钮

    private BaseInputView mInputLayoutView;

    public BindVKView(Context context) {
        super(context);
        init();
    }

    public BindVKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Row height is mHeight scaled by the index's ratio and truncated, e.g. 720 * 0.08 = 57.6
        // becomes 57.
        int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
        mInputLayoutView = getInputLayout();
        if (isPortrait) {
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = marginSize * 3;
            params.setMargins(marginSize / 3, height, marginSize / 3, 0);
        } else {
            // In landscape the form becomes a centred column of height * 8 pixels, e.g. 456 for a
            // row height of 57.
            params = new LinearLayout.LayoutParams(height * 4 * 2,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginSize / 3, mHeight / 12, marginSize / 3, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // The ScrollView keeps the four fields reachable when vertical space runs short, and
        // fillViewport lets the form fill the viewport when it is shorter.
        ScrollView sv = new ScrollView(mContext);
        sv.setFillViewport(true);
        linearLayout.addView(sv, params);
        sv.addView(mInputLayoutView);

        // Created only after the scroll view is in linearLayout and added last, so the button
        // appears below the form.
        mBindVKBtn = new BaseButtonView(mContext);
        mBindVKBtn.setContentName("button_bind_vk_btn");
        mBindVKBtn
                .setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        mBindVKBtn.invalidateView();

        height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

        if (isPortrait) {

            // 绑定按钮布局
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
        } else {
            // The landscape button width matches the form's column, so both share the same centred
            // edges.
            params = new LinearLayout.LayoutParams(height * 4 * 2,
                    height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Shared by both orientations: side margins of a third of marginSize as on the form, and a
        // top gap of half of it, e.g. 3 and 5 for a marginSize of 10.
        params.setMargins(marginSize / 3, marginSize / 2, marginSize / 3, 0);

        linearLayout.addView(mBindVKBtn, params);

    }

    private BaseInputView getInputLayout() {
        // Four fields described by parallel arrays with one entry per position: account, password,
        // password confirmation and email address. The IME actions, hints and password flags must
        // stay in step with inputNums when a field is added or removed.
        return new BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {
                return new int[] {
                        EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE
                };
            }

            @Override
            public String[] setInputHints() {
                return new String[] {
                        "hint_account", "hint_password", "hint_confirn_password",
                        "hint_email_address"
                };
            }

            @Override
            public boolean[] passwordTypes() {
                // Only the two password positions are masked.
                return new boolean[] {
                        false, true, true, false
                };
            }

            @Override
            public int inputNums() {
                return 4;
            }

            @Override
            public String inputBackground() {
                return "efun_ui_input_4_bg";
            }

        };

    }

    @Override
    public BaseTitleView getTitleView() {
        // Title bar description: each size method reuses the shared width and height fields and
        // returns a new array, and hasSetButton reports a settings button.
        return new BaseTitleView(mContext) {
            int width = 0;
            int height = 0;

            @Override
            public String titleName() {

                return "button_bind_vk_btn";
            }

            @Override
            public int[] getTitleSize() {
                height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
                // Title width scales from its height by the login-title ratio.
                width = (int) (height * Constant.ViewSize.TITLE_LOGIN_WIDTH[index]);
                return new int[] {
                        width, height
                };
            }

            @Override
            public int[] getBackSize() {
                height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
                width = height;
                return new int[] {
                        width, height
                };
            }

            @Override
            public int[] getSetSize() {
                // The settings button is square, its width set to its height.
                height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
                width = height;
                return new int[] {
                        width, height
                };
            }

            @Override
            public boolean hasSetButton() {
                return true;
            }

        };

    }

    public BaseButtonView getfinishBingAccountBtn() {
        return backViewBtn;
    }

    /**
     * Returns the VK bind button created in init.
     */
    public BaseButtonView getBindGoogleBtn() {
        return mBindVKBtn;
    }

    public BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    /**
     * Returns the same object as getInputLayoutView.
     */
    public BaseInputView getmInputLayoutView() {
        return mInputLayoutView;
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
        return "button_bind_vk_btn";
    }
}
