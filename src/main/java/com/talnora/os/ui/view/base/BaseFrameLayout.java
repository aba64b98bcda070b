/*
 * Abstract LinearLayout base that builds a framed screen in its constructor: a background panel
 * sized from inherited screen dimensions and orientation, then an inner container. When subclasses
 * ask for it, the container also gets a content area with a translucent panel, an optional back
 * button and a title button. Subclasses answer getLayoutContent, getBackBtn and getTitleName,
 * which are called from this constructor. They therefore run before any subclass field
 * initialisers, so their results must not depend on those fields. Views such as linearLayout and
 * baseContentLayout are protected so subclasses can fill them.
 */
package com.talnora.os.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.os.constant.Constant;
import com.talnora.os.control.Controls;
import com.talnora.os.ui.view.UnLineTextView;
import com.talnora.os.util.EfunUIHelper;
import com.talnora.os.util.res.drawable.BitmapUtil;

import java.lang.ref.SoftReference;

public abstract class BaseFrameLayout extends BaseLinearLayout {
	protected LinearLayout mContainerLayout;
	protected BaseButtonView baseTitleButton;
	protected BaseButtonView backViewBtn;
	protected LinearLayout linearLayout;
	public abstract String getTitleName();
	protected abstract boolean getBackBtn();
	protected abstract boolean getLayoutContent();
	protected RelativeLayout.LayoutParams layoutParams;
	protected RelativeLayout baseContentLayout;
	protected UnLineTextView userManagerView;
	protected LinearLayout.LayoutParams params = null;
	private BaseTitleView mTitleView;
	protected BaseButtonView efunlogo;
	/**
	 * Set once in init from the screen diagonal; phones get a larger back button in landscape.
	 */
	protected boolean isPhone;
	protected ImageView backIV;

	public BaseFrameLayout(Context context) {
		super(context);
		init();
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(VERTICAL);
		LinearLayout backgroundLayout = new LinearLayout(mContext);
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		isPhone=isPhone(mContext);
		Log.i("mojin","mHeight:"+mHeight+",mWidth"+mWidth+" , 比例："+mWidth/mHeight);
			// index selects the panel's size ratios from the Constant tables.
			int height = (int) (mHeight * Constant.ViewSize.BASE_LAYOUT_HEIGHT[index]);
			int width = (int) (mWidth * Constant.ViewSize.BASE_LAYOUT_WIDTH[index]);
		Log.i("mojin","width:"+width+",height"+height);
		if (isPortrait){
			// The background bitmap is requested at the panel's exact width and height;
			// orientation picks which resource is loaded.
			backgroundLayout.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
					BitmapUtil.getBitmapById(mContext, "efun_ui_mobile_portrait_bg",width,height).get())).get());
		}else {
			backgroundLayout.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
					BitmapUtil.getBitmapById(mContext, "efun_ui_mobile_landscape_bg",width,height).get())).get());
		}
		if (isPortrait){
			params=new LinearLayout.LayoutParams(width,height);
			params.setMargins(0,4*marginSize,0,0);
			// In multi-window mode, the portrait top margin shrinks from 4 to 2 marginSize.
			if(EfunUIHelper.getInstance(mContext).isInMultiMode())
					params.setMargins(0,2*marginSize,0,0);
		}else {
			params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			params.setMargins(marginSize,marginSize,2*marginSize,marginSize);
		}
		params.gravity=Gravity.CENTER_HORIZONTAL;
		addView(backgroundLayout,params);
		mContainerLayout = new LinearLayout(mContext);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		// The container takes 90% of the panel width, for example 1000 becomes 900. The content
		// bitmap below is also loaded at this reduced width.
		width=(int)(width*0.9);
		if (isPortrait){
			params=new LinearLayout.LayoutParams(width,LayoutParams.MATCH_PARENT);
			params.setMargins(0,2*marginSize,0,marginSize);
			if(EfunUIHelper.getInstance(mContext).isInMultiMode())
				params.setMargins(0,(int)(marginSize*0.5),0,0);
		}else {
			// Landscape ignores the panel width and uses 85.5% of the whole screen width instead.
			params=new LinearLayout.LayoutParams((int)(mWidth*0.855),LayoutParams.MATCH_PARENT);
		}
		params.gravity=Gravity.CENTER_HORIZONTAL;
		backgroundLayout.addView(mContainerLayout,params);
		// When false, only the empty container exists, and the back and title fields stay null.
		if(getLayoutContent()) {
			baseContentLayout = new RelativeLayout(mContext);
			layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mContainerLayout.addView(baseContentLayout, layoutParams);
			linearLayout = new LinearLayout(mContext);
			if (isPortrait){
				linearLayout.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
						BitmapUtil.getBitmapById(mContext, "efun_ui_mobile_portrait_content",width,height).get())).get());
			}else {
				linearLayout.setBackgroundDrawable(new SoftReference<Drawable>(new BitmapDrawable(
						BitmapUtil.getBitmapById(mContext, "efun_ui_mobile_landscape_content",width,height).get())).get());
			}
			// An alpha of 80 out of 255 leaves the content panel at about 31% opacity.
			linearLayout.getBackground().setAlpha(80);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			if(isPortrait)
				layoutParams.setMargins(0,marginSize*2,0,(int)(marginSize*0.4));
			else
				layoutParams.setMargins(0,marginSize*4,0,marginSize*2);
			baseContentLayout.addView(linearLayout,layoutParams);
			// Button sizes derive from screen height. For example, mHeight 1920 gives height 135
			// and width 270.
			height=(int)(mHeight*0.07055551);
			width=2*height;
			if (getBackBtn()) {
				//返回按钮
				backViewBtn = new BaseButtonView(mContext);
				// The non-null marker selects the image branch, but no content name is set, so no
				// centre view is created and the button shows only its background selector.
				backViewBtn.setImagetoNull("efun");
				// This colour is replaced by the background resource set on the next line.
				backViewBtn.setBackgroundColor(Color.BLACK);
				backViewBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_ui_mobile_back_btn_selecter"));
				backViewBtn.invalidateView();
				if (isPortrait){
					// Portrait uses a square of 0.8 × height, so 135 gives 108 px.
					layoutParams = new RelativeLayout.LayoutParams((int)(height*0.8), (int)(height*0.8));
					layoutParams.setMargins(0,marginSize/2,0,0);
				}else {
					// In landscape, phones get 1.2 × height (162 px for 135) and larger screens
					// get exactly height.
					if (isPhone){
					layoutParams = new RelativeLayout.LayoutParams((int)(height*1.2), (int)(height*1.2));
						layoutParams.setMargins(0,(int)(marginSize*2.5),0,0);
					}else {
						layoutParams = new RelativeLayout.LayoutParams(height, height);
						layoutParams.setMargins(0,marginSize*3,0,0);
					}

				}
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				baseContentLayout.addView(backViewBtn, layoutParams);
			}
			// The title is sized in portrait at 1.5 × width by height, for example 405 × 135, and
			// in landscape at 2.5 × width by 1.5 × height, for example 675 × 202.
			baseTitleButton = new BaseButtonView(mContext);
			baseTitleButton.setContentName(getTitleName());
			baseTitleButton.setTextSize("efun");
			if(Controls.instance().getTextViewColor()){
				baseTitleButton.setContentNameColor("titlecolor");
			}
			baseTitleButton.setBackgroundResource(createDrawable("efun_ui_mobile_top_title"));
			baseTitleButton.invalidateView();
				if (isPortrait){
					layoutParams = new RelativeLayout.LayoutParams((int)(width*1.5), height);
					layoutParams.setMargins(0,(int)(marginSize*0.8),marginSize,0);
				} else {
					layoutParams = new RelativeLayout.LayoutParams((int)(width*2.5), (int)(height*1.5));
					layoutParams.setMargins(0,(int)(marginSize*2.333),marginSize*2,0);
				}

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				baseContentLayout.addView(baseTitleButton, layoutParams);

		}
	}

	/**
	 * Computes the diagonal in inches from the pixel size divided by densityDpi. For example,
	 * 1080×1920 at 480 dpi gives 2.25 and 4.0, and √(2.25² + 4.0²) ≈ 4.59, which counts as a phone
	 * since it is ≤ 5.0. The context must be an Activity or the cast throws.
	 */
	@Override
	public boolean isPhone(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int densityDpi = dm.densityDpi;

		double x = (((float) screenWidth) / densityDpi);
		double y = (((float) screenHeight) / densityDpi);
		double screenInches = Math.sqrt(x * x + y * y);// 屏幕尺寸
		if (screenInches <= 5.0) {
			return true;
		} else {
			return false;
		}

	}
}
