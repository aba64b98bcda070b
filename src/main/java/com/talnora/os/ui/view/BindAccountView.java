/*
 * Builds the bind form inside BaseFrameLayout's linearLayout: a ScrollView holding a four-field
 * BaseInputView, then the bind button, both sized from one input row so portrait fills the width
 * and landscape keeps a centred column. BindAccountFragment reads the fields through
 * getInputLayoutView and wires the bind and back buttons from the getters here.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.os.constant.Constant;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;

/**
 * 绑定帐号页面的view: a scrolling four-field form (account, password, confirm password, email)
 * above one bind button, laid out like the VK bind screen.
 */
public class BindAccountView extends BaseFrameLayout {

    private BaseButtonView mBindBtn;// 绑定按钮

    private BaseInputView mInputLayoutView;

    /**
     * Both constructors build the same layout through init, which reads the inherited mHeight,
     * index, isPortrait and linearLayout.
     */
    public BindAccountView(Context context) {
        super(context);
        init();
    }

    public BindAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // One input row height drives the layout; the landscape column is eight rows wide.
        int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
        // Worked example: landscape with mHeight 1080 gives 1080 * 0.09 = 97.2, cut to 97 px rows,
        // a 776 px column and a form top margin of 1080 / 12 = 90; portrait with mHeight 1080
        // gives 75 px rows and a 75 px top margin.
        mInputLayoutView = getInputLayout();
        if (isPortrait) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(marginSize / 3, height, marginSize / 3, 0);
        } else {
            params = new LinearLayout.LayoutParams(height * 8, LayoutParams.WRAP_CONTENT);
            params.setMargins(marginSize / 3, mHeight / 12, marginSize / 3, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // The ScrollView takes the form as its single child and, with fillViewport, stretches it
        // to the viewport when shorter, so the fields can scroll when the panel is too short for
        // them.
        ScrollView sv = new ScrollView(mContext);
        sv.setFillViewport(true);
        linearLayout.addView(sv, params);
        sv.addView(mInputLayoutView);

        // params is given a fresh object before the button is added, so sizing the button leaves
        // the ScrollView's layout params untouched.
        mBindBtn = new BaseButtonView(mContext);
        mBindBtn.setContentName("button_bind_mac_btn");
        mBindBtn.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        mBindBtn.invalidateView();

        // The bind button is as tall as one input row.
        if (isPortrait) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(height * 8, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        params.setMargins(marginSize / 3, marginSize / 2, marginSize / 3, 0);
        linearLayout.addView(mBindBtn, params);
    }

    private BaseInputView getInputLayout() {
        return new BaseInputView(mContext) {

            // The four arrays in this form line up by index with inputNums: NEXT moves on from the
            // first three fields and DONE ends input on the email, and the hint order fixes the
            // value indexes BindAccountFragment reads.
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
                // Masks the password and confirmation fields.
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

    /**
     * 获取返回按钮
     */
    public BaseButtonView getfinishBindAccountBtn() {
        return backViewBtn;
    }

    public BaseButtonView getBindBtn() {
        return mBindBtn;
    }

    public BaseInputView getInputLayoutView() {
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

    /**
     * Reuses the bind button's label key, so the title and the button show the same text.
     */
    @Override
    public String getTitleName() {
        return "button_bind_mac_btn";
    }
}
