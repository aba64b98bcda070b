/*
 * Builds a Twitter account-binding screen on top of BaseFrameLayout: init stacks a scrollable
 * four-field input form and then a bind button into the inherited linearLayout. Both are sized
 * from mHeight and the per-index ratios in Constant.ViewSize, with separate portrait and landscape
 * branches. getTitleView describes the title bar, and the getters hand the form, the bind button
 * and the inherited back button to callers. All of these exist once the constructor has returned,
 * since each constructor runs init.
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
import com.talnora.os.util.res.drawable.BitmapUtil;

public class BindTwitterView extends BaseFrameLayout {

    private BaseInputView mInputLayoutView;

    private RelativeLayout.LayoutParams layoutParams;

    private BaseButtonView mBindBtn;// 绑定按钮
    
    private BaseButtonView twitterBtn;


    public BindTwitterView(Context context) {
        super(context);
        init();
    }

    public BindTwitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @Description 初始化View
     */
    private void init() {
        // Row height is mHeight times the ratio for the current index, truncated to int; for
        // example mHeight 720 and a ratio of 0.08 give 57. It sets the landscape width and the
        // portrait top margin.
        int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

        mInputLayoutView = getInputLayout();

        if (isPortrait) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(0, marginSize * 3, 0, marginSize);
            params.setMargins(marginSize / 3, height, marginSize / 3, 0);
        } else {
            // Landscape keeps the form in a centred column eight rows wide instead of the full
            // width, e.g. 57 * 4 * 2 = 456 pixels.
            params = new LinearLayout.LayoutParams(height * 4 * 2,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top gap is a twelfth of mHeight, e.g. 720 / 12 = 60; the side margins use
            // integer division, so a marginSize of 10 gives 3.
            params.setMargins(marginSize / 3, mHeight / 12, marginSize / 3, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Wrapping the form in a ScrollView lets it scroll when there is less space than its four
        // rows need; fillViewport stretches it to the viewport's height when it is shorter.
        ScrollView sv = new ScrollView(mContext);
        sv.setFillViewport(true);
        linearLayout.addView(sv, params);
        sv.addView(mInputLayoutView);

        // 初始化按钮
        initButtonViews();

        height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

        if (isPortrait) {

            // 绑定按钮布局
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    height);
            params.topMargin = marginSize * 2;
        } else {
            // The landscape button uses the same height * 8 width as the form, so the two line up
            // in one centred column.
            params = new LinearLayout.LayoutParams(height * 4 * 2,
                    height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        
        params.setMargins(marginSize / 3, marginSize / 2, marginSize / 3, 0);
        // mBindBtn was created by initButtonViews earlier in init; adding it after the scroll view
        // puts it below the form.
        linearLayout.addView(mBindBtn, params);
    }

    /**
     * @Description 初始化按钮
     */
    private void initButtonViews() {

        
        mBindBtn = new BaseButtonView(mContext);
        mBindBtn.setContentName("button_bind_twitter_btn");
        // The background is a selector drawable loaded through BitmapUtil; invalidateView is
        // called once both the label and the background are set.
        mBindBtn.setBackgroundResource(BitmapUtil
                .createDrawable(mContext, "efun_ui_mobile_btn_selecter"));
        mBindBtn.invalidateView();

    }

    /**
     * @Description 添加输入框计的布局
     * 
     * @return
     */
    private BaseInputView getInputLayout() {
        // Anonymous BaseInputView whose overrides describe four fields through parallel arrays:
        // position 0 is the account, 1 the password, 2 the password confirmation and 3 the email
        // address. Each array has one entry per field, matching the 4 from inputNums, so adding a
        // field means extending every array together.
        return new BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {
                // Each field but the last moves the keyboard on to the next field; the last offers
                // Done.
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

    // 设置标题view
    /**
     * @Description 绑定界面的Title
     * 
     * @return
     */
    @Override
    public BaseTitleView getTitleView() {
        // width and height are scratch fields shared by the three size methods; each method
        // overwrites them and returns a new array, so an earlier result is not changed by a later
        // call.
        return new BaseTitleView(mContext) {
            int width = 0;
            int height = 0;

            @Override
            public String titleName() {

                return "efun_fb_bind_title";
            }

            @Override
            public int[] getTitleSize() {
                height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
                // Title width scales from the title height, e.g. a height of 40 with a ratio of 4
                // gives 160.
                width = (int) (height * Constant.ViewSize.TITLE_BIND_FB_WIDTH[index]);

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
                height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
                width = height;
                return new int[] {
                        width, height
                };
            }

            @Override
            public boolean hasSetButton() {
                return false;
            }

        };

    }

    /**
     * @Description 退出绑定Twitter界面的按钮
     * 
     * @return
     */
    public BaseButtonView getfinishBingTWBtn() {
        return backViewBtn;
    }

    public BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    // 绑定按钮
    public BaseButtonView getBindBtn() {
        return mBindBtn;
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
        return "button_bind_twitter_btn";
    }

}
