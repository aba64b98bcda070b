/*
 * Builds the registration screen inside the base class's linearLayout. It stacks a scrolling
 * four-field form, a right-aligned agreement row of an icon and a text, and a register button, in
 * that order. Every size is mHeight scaled by a Constant.ViewSize entry picked by index, then
 * shaped by isPortrait and isPhone. Both constructors call init after the base constructor, since
 * init reads base fields such as mHeight and linearLayout. No listeners are set here; getters hand
 * the button, form, icon and text to outside code.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.constant.Constant;
import com.talnora.os.control.Controls;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;
import com.talnora.os.ui.view.base.BaseTitleView;

/**
 * 注册页面的view.
 */
public class RegisterView extends BaseFrameLayout {
	/**
	 * 注册按钮.
	 */
	private BaseButtonView mRegisterBtn;

	/**
	 * 按钮样式.
	 */
	private BaseButtonView baseButton;
	/**
	 * 视图的样式.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private ImageView checkBox;

	private TextView textView;

	public RegisterView(Context context) {
		super(context);
		init();
	}

	public RegisterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init() {

		// The product is cast to int, which truncates it; e.g. mHeight 1000 and a table value of
		// 0.06 give 60 px, the row unit the rest of init builds on.
		int inputViewHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);

		mInputLayoutView = getInputLayout();

		params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, inputViewHeight * 4);

		if(isPortrait)
		{
			params = new LinearLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin=marginSize*3;
			params.setMargins(marginSize / 3, inputViewHeight,marginSize / 3, 0);

		}else
		{
			// Landscape keeps the form narrow and centred: eight rows wide, e.g. 480 px for 60 px
			// rows, with half a row above it.
			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin=marginSize*3;
			params.setMargins(marginSize / 3, inputViewHeight/2,marginSize / 3, 0);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		// A ScrollView holds one direct child, so the whole form goes in as one view; fillViewport
		// stretches it to the viewport when it is shorter.
		ScrollView scrollView=new ScrollView(mContext);
		scrollView.setFillViewport(true);
		linearLayout.addView(scrollView, params);
		scrollView.addView(mInputLayoutView);

		// Creates mRegisterBtn, so it must run before the button is added at the end of init.
		initButtonViews();

		RelativeLayout rl=new RelativeLayout(mContext);
		// The agreement row is eight rows wide and 0.6 of a row tall, e.g. 480 by 36 px for 60 px
		// rows.
		params = new LinearLayout.LayoutParams (inputViewHeight * 8,(int)(inputViewHeight*0.6));
		params.setMargins(marginSize / 2, marginSize / 2, marginSize / 3, 0);
		params.gravity=Gravity.CENTER;
		linearLayout.addView(rl, params);

		RelativeLayout.LayoutParams relayoutParams;
		LinearLayout ll=new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		// The inner row is pinned right in rl. On portrait phones it wraps, with an mTextSize left
		// and double marginSize right inset; in portrait with isPhone false it fills rl; in
		// landscape it wraps.
		if(isPortrait)
		{
			if (isPhone)
			{
				relayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				relayoutParams.setMargins((int)mTextSize, 0, marginSize * 2, 0);
			}
			else
			{
				relayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			}

		}else
		{

			relayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		}
		relayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
rl.addView(ll,relayoutParams);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        checkBox=new ImageView(mContext);
		checkBox.setBackgroundResource(createDrawable("efun_ui_choose_true"));
		// Halving is integer division before the 0.9 scale, so 61 px rows give 30, then a 27 px
		// square icon.
		params = new LinearLayout.LayoutParams((int)((inputViewHeight/2)*0.9), (int)((inputViewHeight/2)*0.9));
		ll.addView(checkBox, params);

		textView=new TextView(mContext);
		textView.setText(createString("efun_user_agreement"));
		if (Controls.instance().getTextViewColor())
		{
			textView.setTextColor(getResources().getColorStateList(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_buseragreement_color")));
		}
		else
		{
			textView.setTextColor(
					Color.WHITE
			);
		}
		if (isPhone) {
			// Phone text is mTextSize scaled by 14/12 in pixels, e.g. 24 px becomes 28 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize*14/12);
		}
		params = new LinearLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=(int)(mTextSize*0.5);

		ll.addView(textView, params);


		inputViewHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]); 
		// The register button is one row tall. In portrait it is full width with a third of a row
		// above it; in landscape it is eight rows wide and centred with no top gap.
		if(isPortrait)
		{
			params = new LinearLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, inputViewHeight);
			params.topMargin = marginSize;
			params.setMargins(marginSize / 3, inputViewHeight / 3, marginSize / 3,
					0);
		}else
		{

			params = new LinearLayout.LayoutParams
					(inputViewHeight * 8, inputViewHeight);
			params.topMargin=marginSize;
			params.setMargins(marginSize / 3, 0, marginSize / 3, 0);
			params.gravity=Gravity.CENTER_HORIZONTAL;
		}
		linearLayout.addView(mRegisterBtn, params);
	}
	/**
	 * 初始化按钮.
	 */
	private void initButtonViews() {

		// The cast comes before the division by 2, so this is integer division; the same value is
		// used for both sides of the right-hand size.
		int buttonH = (int) (mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]) / 2;

		// 注册按钮
		mRegisterBtn = new BaseButtonView(mContext);
		mRegisterBtn.setContentName("button_register_btn");
		mRegisterBtn.setRightSize(new int[] { buttonH, buttonH });

		mRegisterBtn.setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
		mRegisterBtn.invalidateView();

	}

	private BaseInputView mInputLayoutView;

	/**
	 * 返回一个包含了输入框个数与输入框限制类型样式的输入框.
	 */
	private BaseInputView getInputLayout() {

		// Each array is read index by index up to inputNums, so all keep four entries in this
		// order: account, password, confirmation, email. The middle two are flagged as password
		// types, and only the last ends with IME_ACTION_DONE.
		return new BaseInputView(mContext) {

			@Override
			public int[] setInputImeOptions() {
				return new int[] { EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,
						EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
			}

			@Override
			public String[] setInputHints() {
				return new String[] { "hint_account", 
						"hint_password", "hint_confirn_password","hint_email" };
			}

			@Override
			public boolean[] passwordTypes() {
				return new boolean[] { false, true, true,false};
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
	public BaseTitleView getTitleView() {
		// titleW and titleH are scratch fields that each size method overwrites; each call returns
		// a new array, so earlier results stay intact. This title has no set button.
		return new BaseTitleView(mContext) {
			int titleW = 0, titleH = 0;

			@Override
			public String titleName() {
				return "button_register_btn";
			}

			@Override
			public int[] getTitleSize() {
				titleH = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				titleW = (int) (titleH * Constant.ViewSize.TITLE_REGISTER_WIDTH[index]);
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

			@Override
			public boolean hasSetButton() {
				return false;
			}
		};
	}

	public BaseButtonView getRegisterBtn() {
		return mRegisterBtn;
	}
/**
	 * 获取返回登陆界面按钮
	 */
	public BaseButtonView getfinishRegisterBtn() {
		return backViewBtn;
	}
	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	public ImageView getCheckBox() {
		return checkBox;
	}

	public TextView getTextView() {
		return textView;
	}


	@Override
	protected boolean getBackBtn() {
		return true;
	}
	@Override
	public String getTitleName() {
		return "title_register";
	}
}
