/*
 * Builds the retrieve-password screen: a scrolling two-field form for an account and an email,
 * then a retrieve button. Both are added in that order to the base class's linearLayout. Sizes are
 * mHeight scaled by Constant.ViewSize entries picked by index, shaped by isPortrait. Callers reach
 * the form, the retrieve button and the base class's backViewBtn through getters and attach the
 * behaviour themselves.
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

public class RetrievePasswordView extends BaseFrameLayout {

	private BaseButtonView retrievePwd;
	/**
	 * 视图的样式.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	// 找回密码
	private BaseButtonView mRetrieveBtn;
	public RetrievePasswordView(Context context) {
		super(context);

		// 初始化控件
		init();
	}

	public RetrievePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化控件
		init();
	}

	/**
	 * 初始化控件.
	 */
	private void init() {

		// The truncated product is one input row, e.g. 60 px for mHeight 1000 and a table value of
		// 0.06; the margins below are built from it.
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
			// Landscape centres the form eight rows wide, with the same one-row top gap as
			// portrait.
			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(marginSize / 3, inputViewHeight,marginSize / 3, 0);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		// The form is the ScrollView's only child; fillViewport stretches it to the viewport when
		// it is shorter.
		ScrollView scrollView=new ScrollView(mContext);
		scrollView.setFillViewport(true);
		
		linearLayout.addView(scrollView, params);
		scrollView.addView(mInputLayoutView);
		// Creates mRetrieveBtn, which the addView at the end of init needs.
		initButtonViews();



		inputViewHeight =  (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		if(isPortrait)
		{
			params = new LinearLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, inputViewHeight);
			params.setMargins(0, marginSize, 0, marginSize);
			params.topMargin=marginSize;
		}else
		{
			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, inputViewHeight);
			params.setMargins(0, marginSize, 0, marginSize);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		// These margins replace those set in either branch; e.g. 60 px rows and marginSize 30 give
		// 10 px sides, a 60 px top gap and no bottom gap.
		params.setMargins(marginSize / 3, inputViewHeight, marginSize / 3, 0);
		linearLayout.addView(mRetrieveBtn, params);

	}

	/**
	 * 初始化按钮.
	 */
	private void initButtonViews() {

		// 找回密码
		mRetrieveBtn = new BaseButtonView(mContext);
		mRetrieveBtn.setContentName("button_retrieve_pwd_btn");
		mRetrieveBtn.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
		mRetrieveBtn.invalidateView();
	}

	private BaseInputView mInputLayoutView;

	/**
	 * 返回一个包含了输入框个数与输入框限制类型样式的输入框.
	 */
	private BaseInputView getInputLayout() {

		// 两个输入框表单
		return new BaseInputView(mContext) {

			// Both arrays are read index by index up to inputNums, so each keeps two entries:
			// account then email. Neither is flagged as a password type, and IME_ACTION_DONE goes
			// on the email field.
			@Override
			public int[] setInputImeOptions() {
				return new int[] { EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
			}

			@Override
			public String[] setInputHints() {
				return new String[] { "hint_account", "hint_forget_email"};
			}

			@Override
			public boolean[] passwordTypes() {
				return new boolean[] { false, false};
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
			// new array; the title width uses the retrieve-specific ratio.
			int titleW = 0, titleH = 0;

			@Override
			public String titleName() {
				return "button_retrieve_pwd_btn";
			}

			@Override
			public boolean hasSetButton() {
				return true;
			}

		
			@Override
			public int[] getTitleSize() {
				titleH = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				titleW = (int) (titleH * Constant.ViewSize.TITLE_RETRIEVE_WIDTH[index]);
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
	public BaseButtonView getfinishRetrievePwdBtn() {
		return backViewBtn;
	}
	/**
	 * 获取输入界面
	 */
	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	/**
	 * 获取找回密码按钮
	 */
	public BaseButtonView getRetrieveBtn() {
		return mRetrieveBtn;
	}

	@Override
	public String getTitleName() {
		// Same key as the title view's titleName.
		return "button_retrieve_pwd_btn";
	}
}
