/*
 * Builds the reset-password screen: a scrolling four-field form for an account, old password, new
 * password and its confirmation, then a reset button. Both are added in that order to the base
 * class's linearLayout. Sizes are mHeight scaled by Constant.ViewSize entries picked by index,
 * shaped by isPortrait. Callers reach the form, the reset button and the base class's backViewBtn
 * through getters and attach the behaviour themselves.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talnora.os.constant.Constant;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;
import com.talnora.os.ui.view.base.BaseTitleView;

public class ResetPasswordView extends BaseFrameLayout {

	private BaseButtonView baseButton;
	/**
	 * 视图的样式.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private BaseButtonView mResetPasswordBtn;

	public ResetPasswordView(Context context) {
		super(context);

		// 初始化控件
		init();
	}

	public ResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化控件
		init();
	}

	/**
	 * 初始化控件.
	 */
	private void init() {

		int inputViewHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

		mInputLayoutView = getInputLayout();
		if(isPortrait)
		{
			params = new LinearLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin=marginSize*3;
			params.setMargins(marginSize / 3, inputViewHeight,marginSize / 3, 0);
		}else
		{

			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Landscape puts a twelfth of mHeight above the form instead of one row, e.g. 60 px
			// for an mHeight of 720, and centres the form eight rows wide.
			params.setMargins(marginSize / 3, mHeight / 12,marginSize / 3, 0);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		// The form is the ScrollView's only child; fillViewport stretches it when it is shorter
		// than the viewport.
		ScrollView scrollView=new ScrollView(mContext);
		scrollView.setFillViewport(true);
		linearLayout.addView(scrollView, params);
		scrollView.addView(mInputLayoutView);

		// Creates mResetPasswordBtn, so it must come before the addView at the end of init.
		initButtonViews();


		inputViewHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]); 
		if(isPortrait)
		{
			params = new LinearLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, inputViewHeight);
			params.topMargin=marginSize;
		}else
		{
			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, inputViewHeight);
			params.setMargins(0, 0, 0, marginSize);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		// These margins replace those set in either branch, so both orientations end up with them;
		// e.g. marginSize 30 gives 10 px sides, a 15 px top and no bottom gap.
		params.setMargins(marginSize / 3, marginSize/2, marginSize / 3, 0);
		linearLayout.addView(mResetPasswordBtn, params);
		
	}

	/**
	 * 初始化按钮.
	 */
	private void initButtonViews() {

		mResetPasswordBtn = new BaseButtonView(mContext);
		mResetPasswordBtn.setContentName("button_reset_pwd_btn");
		mResetPasswordBtn.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
		mResetPasswordBtn.invalidateView();

	}

	private BaseInputView mInputLayoutView;

	/**
	 * 返回一个包含了输入框个数与输入框限制类型样式的输入框.
	 */
	private BaseInputView getInputLayout() {

		// 四个输入框表单
		return new BaseInputView(mContext) {

			// The arrays are read index by index up to inputNums, so each keeps four entries in
			// form order. The last three are flagged as password types, and only the last ends
			// with IME_ACTION_DONE.
			@Override
			public int[] setInputImeOptions() {
				return new int[] { EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,
						EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
			}

			@Override
			public String[] setInputHints() {
				return new String[] { "hint_account", "hint_old_password",
						"hint_new_password", "hint_confirm_new_password" };
			}

			@Override
			public boolean[] passwordTypes() {
				return new boolean[] { false, true, true, true };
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
	protected boolean getLayoutContent() {
		return true;
	}

	@Override
	protected boolean getBackBtn() {
		return true;
	}

	@Override
	public BaseTitleView getTitleView() {
		return new BaseTitleView(mContext) {
			// titleW and titleH are scratch fields overwritten by each size call, which returns a
			// new array. Unlike the register title, this one reports a set button.
			int titleW = 0, titleH = 0;

			@Override
			public String titleName() {
				return "button_reset_pwd_btn";
			}

			@Override
			public boolean hasSetButton() {
				return true;
			}

		

			@Override
			public int[] getTitleSize() {
				titleH = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				titleW = (int) (titleH * Constant.ViewSize.TITLE_RESETPASSWORD_WIDTH[index]);
				return new int[] { titleW, titleH };
			}

			@Override
			public int[] getBackSize() {
				titleH = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				titleW = titleH;
				return new int[] { titleW, titleH };
			}

			@Override
			public int[] getSetSize() {
				titleH = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				titleW = titleH;
				return new int[] { titleW, titleH };
			}
		};
	}
	/**
	 * 获取返回登陆界面按钮
	 */
	public BaseButtonView getfinishResetPwdBtn() {
		return backViewBtn;
	}
	/**
	 * 获取输入界面
	 */
	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	/**
	 * 获取重置密码按钮
	 */
	public BaseButtonView getResetPasswordBtn() {
		return mResetPasswordBtn;
	}

	@Override
	public String getTitleName() {
		// Same key as the title view's titleName.
		return "button_reset_pwd_btn";
	}
}
