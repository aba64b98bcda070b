/*
 * Builds the account login form. init stacks into the inherited linearLayout a scrollable
 * two-field input form, a short row holding a right-aligned user management link, a login button
 * and a register button, all sized from one height taken from mHeight. Portrait uses the full
 * width; landscape uses a centred column eight heights wide. The getters return these views to
 * callers once the constructor has run init.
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

/**
 * @Description 用户登录界面
 */
public class LoginView extends BaseFrameLayout {

    private BaseButtonView loginButtonView;// 登陆按钮

    private BaseButtonView UserManagerView;// 用户管理按钮

    private BaseButtonView resgiterButtonView;// 注册按钮

    private BaseButtonView baseButton;

    private RelativeLayout.LayoutParams layoutParams = null;

    private BaseInputView baseInputView = null;

    public LoginView(Context context) {
        super(context);
        init();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @Description 初始化View
     */
    public void init() {
        // One button height from mHeight; width is twice it, so the landscape column of width * 4
        // is eight heights, e.g. 400 pixels for a height of 50.
        int height = (int) (mHeight * Constant.ViewSize.BASE_INDEX_HEIGHT[index]);
        int width = height * 2;
        if (!isPortrait) {
            params = new LinearLayout.LayoutParams(width * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The form is created here and then placed inside the ScrollView below.
        baseInputView = getInputView();
        
        // Set after either branch, so both orientations get the same side margins and a top gap of
        // mHeight / 12, e.g. 60 for 720.
        params.setMargins(marginSize / 3, mHeight / 12, marginSize / 3, 0);
        ScrollView sv = new ScrollView(mContext);
        // fillViewport makes the two-field form fill the scroll view when it is shorter than the
        // viewport.
        sv.setFillViewport(true);
        linearLayout.addView(sv, params);
        sv.addView(baseInputView);
        
        // 用户管理布局
        RelativeLayout userManagerRow = new RelativeLayout(mContext);
        if (!isPortrait) {
            // The user management row is half a button tall, e.g. 25 for a height of 50.
            params = new LinearLayout.LayoutParams(width * 4,
                    height / 2);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height / 2);
        }

        params.setMargins(marginSize / 3, marginSize / 3, marginSize / 3, 0);
        // Replaces the landscape gravity, so the row is centred both ways in either orientation.
        params.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;
        linearLayout.addView(userManagerRow, params);

        // 用户管理
        userManagerView = new UnLineTextView(mContext, 2, new String[] {
                "1", createString("button_users_manages")
        });

        layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Pins the user management link to the row's right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        userManagerRow.addView(userManagerView, layoutParams);

        loginButtonView = new BaseButtonView(mContext);
        loginButtonView.setContentName("button_login_btn");
        loginButtonView
                .setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        loginButtonView.invalidateView();

        if (!isPortrait) {
            params = new LinearLayout.LayoutParams(width * 4,
                    height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
        }

        params.setMargins(marginSize / 3, marginSize / 2, marginSize / 3, 0);
        // Added after the user management row, so it sits directly below it.
        linearLayout.addView(loginButtonView, params);
        
        resgiterButtonView = new BaseButtonView(mContext);
        resgiterButtonView.setContentName("button_register_btn");
        resgiterButtonView.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        resgiterButtonView.invalidateView();

        // The register button sits further apart: a top gap of height / 4 in landscape and height
        // / 2 in portrait, e.g. 12 or 25 for a height of 50.
        if (!isPortrait) {
            params = new LinearLayout.LayoutParams(width * 4,
                    height);
            params.setMargins(marginSize / 3, height / 4, marginSize / 3, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            params.setMargins(marginSize / 3, height / 2, marginSize / 3, 0);
        }
        linearLayout.addView(resgiterButtonView, params);
    }

    /**
     * 设置输入框布局
     */
    public BaseInputView getInputView() {

        // Two fields in parallel arrays, account then password: Next moves from the account to the
        // password field, Done ends input, and only the password is masked; inputNums keeps the
        // count at 2.
        return new BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {

                return new int[] {
                        EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE
                };
            }

            @Override
            public String[] setInputHints() {

                return new String[] {
                        "hint_account", "hint_password"
                };
            }

            // 设置输入文本类型
            @Override
            public boolean[] passwordTypes() {

                return new boolean[] {
                        false, true
                };
            }

            @Override
            public int inputNums() {

                return 2;
            }

            @Override
            public String inputBackground() {

                return "efun_ui_input_2_bg";
            }
        };
    }

    // 获取登陆按钮
    public BaseButtonView getLoginButtonView() {

        return loginButtonView;
    }

    // 输入视图
    public BaseInputView getInputLayoutView() {

        return baseInputView;
    }

    // 注册按钮
    public BaseButtonView getResgiterButtonView() {

        return resgiterButtonView;
    }

    // 用户管理按钮
    public UnLineTextView getUserManagerView() {

        return userManagerView;
    }

	@Override
	protected boolean getLayoutContent() {
		return true;
	}

    /**
     * @Description 获取退出登录界面的按钮
     * 
     * @return
     */
    public BaseButtonView getfinishLoginBtn() {
        // Exposes the inherited backViewBtn to callers.
        return backViewBtn;
    }

	@Override
	protected boolean getBackBtn() {
		return true;
	}

	@Override
	public String getTitleName() {
		// Resource key of this screen's title.
		return "title_account_login";
	}

}
