/*
 * Builds the first login screen: init places a logo, a Facebook login button and an account login
 * button into the inherited mContainerLayout. Each is sized from one row height derived from
 * mHeight, full width in portrait and as a centred column in landscape. addThirdLogin lays out a
 * map of third-party login buttons inside a given LinearLayout, either as one horizontal row or,
 * on portrait phones with more than five entries, as two rows. Before doing so it detaches the
 * Twitter button held by Controls from any earlier parent. The getters expose the buttons to
 * callers after construction.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.os.constant.Constant;
import com.talnora.os.control.Controls;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;
import com.talnora.os.ui.view.base.EfunTwitterButton;

import java.util.Map;

/**
 * 登录首页布局类
 */
public class IndexView extends BaseFrameLayout{

    private BaseButtonView mAccountLogin;
    private BaseButtonView mFacebookLogin;
    private BaseInputView mInputLayoutView;

    private BaseButtonView googleBtn;
    private BaseButtonView mFacebookBtn;
    private BaseButtonView mVKBtn;
    private EfunTwitterButton twitterLoginButton;

    private BaseButtonView bahaBtn;
    private BaseButtonView otherBtn;
    private BaseButtonView mFreeBtn;
	private RelativeLayout.LayoutParams layoutParams;

    private UnLineTextView retriveIV;
    private UnLineTextView registerIV;
    /**
     * The most buttons one row holds in the phone-portrait layout; with more map entries than
     * this, addThirdLogin splits them across two rows.
     */
    private static final int LINE_ITEM_TOTAL_SUM = 5;

    private Map<Integer, Object> map;

    public IndexView(Context context) {
        super(context);
        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @Description 初始化View
     */
    private void init() {
    	// One row height, mHeight times the index's ratio; every size in init is a multiple of it.
    	int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
    	
    	efunlogo = new BaseButtonView(mContext);
    	efunlogo.setContentName("efun_ui_logo");
    	efunlogo.setImagetoNull("efun");
    	
    	efunlogo.invalidateView();
        if(isPortrait){
        	// The portrait logo spans the width and is three rows tall, with marginSize on every
        	// side.
        	params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			height*3);
	        params.setMargins(marginSize, marginSize,marginSize,marginSize);
        }else{
        	// The landscape logo is five rows wide and about 2.2 rows tall; the cast truncates, so
        	// a row height of 45 gives 225 by 99.
        	params = new LinearLayout.LayoutParams(height*5,(int)(height*2.222222222));
        	params.gravity = Gravity.CENTER_HORIZONTAL;
	        params.setMargins(marginSize*3, marginSize*3,marginSize*3,0);
        }
        
        // Added first, so the logo precedes the Facebook and account buttons in mContainerLayout.
        mContainerLayout.addView(efunlogo, params);
        
        
        // 初始化按钮
        initButtonViews();

        // initButtonViews has just created both login buttons; in portrait they span the width, in
        // landscape they form a centred column eight rows wide.
        if(isPortrait){
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        			height);
        	params.setMargins(0,marginSize,0,0);
        }else{
        	params = new LinearLayout.LayoutParams(height * 8, height);
        	params.setMargins(0,marginSize,0,0);
        	params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        
        mContainerLayout.addView(mFacebookLogin, params);
        
        if(isPortrait){
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        			height);
        	// The account button alone also gets a bottom margin of marginSize.
        	params.setMargins(0, marginSize,0,marginSize);
        }else{
        	params = new LinearLayout.LayoutParams(height * 8, height);
        	params.gravity = Gravity.CENTER_HORIZONTAL;
        	params.setMargins(0, marginSize,0,marginSize);
        }
        
        mContainerLayout.addView(mAccountLogin, params);
        
    }

    /**
     * @Description 为View添加相应的第三方登录按钮
     * 
     * @param itemGroup
     *            装载View的母布局
     * @param buttonMap
     *            存储第三方控件集合
     */
    private void addThirdLogin(final LinearLayout itemGroup,
            final Map<Integer, Object> buttonMap) {
        // A null or empty map returns before itemGroup's gravity or orientation is touched.
        if (buttonMap == null || buttonMap.isEmpty()) {
            return;
        }
        itemGroup.setGravity(Gravity.CENTER_VERTICAL);
        // Side length of each square third-party icon, taken from mHeight by the index's ratio.
        int loginItemHeight = (int) (mHeight * Constant.ViewSize.THIRD_LOGIN_BUTTON_HEIGHT[index]);
        itemGroup.setOrientation(LinearLayout.HORIZONTAL);

        // Used only for googleBtn when the Google recommendation is on: wrap-content width lets it
        // be wider than the square icons.
        LinearLayout.LayoutParams googleLoginItemParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, loginItemHeight);

        LinearLayout.LayoutParams loginItemParams = new LinearLayout.LayoutParams(
                loginItemHeight, loginItemHeight);

        // Phones get equal side margins of marginSize / 10; other devices get a wider left margin
        // of marginSize / 5, e.g. 10 and 5 for a marginSize of 50.
        if (isPhone) {
            loginItemParams.setMargins(marginSize / 10, 0, marginSize / 10, 0);
        } else {
            loginItemParams.setMargins(marginSize / 5, 0, marginSize / 10, 0);
        }

        // An Android view may have only one parent, and addView throws IllegalStateException for a
        // child that still has one, so the Twitter button held by Controls is removed from its
        // earlier parent before it may be added here.
        if (Controls.instance().getTwitterLoginButton() != null
                && Controls.instance().getTwitterLoginButton().getParent() != null) {
            ViewGroup parent = (ViewGroup) Controls.instance()
                    .getTwitterLoginButton().getParent();
            parent.removeView(Controls.instance().getTwitterLoginButton());
        }

        if (isPhone && isPortrait) {
            // size counts entries whose value is null, although those are skipped below, so a map
            // of six with one null still takes the two-row path.
            if (buttonMap.size() <= LINE_ITEM_TOTAL_SUM) {
                // 若当前第三方展示数不大于单行允许展示数，则展示按钮正常展示
                itemGroup.setOrientation(LinearLayout.HORIZONTAL);

                // Buttons appear left to right in the map's iteration order; null values are
                // skipped.
                for (Map.Entry<Integer, Object> entity : buttonMap.entrySet()) {
                    if (entity.getValue() == null) {
                        continue;
                    }

                    // googleBtn is matched by identity, not by type; with the recommendation off,
                    // it gets the same square params as the rest.
                    if (Controls.instance().getShowGoogleRecommend()) {
                        if (entity.getValue() instanceof EfunTwitterButton) {
                            itemGroup.addView(
                                    (EfunTwitterButton) entity.getValue(),
                                    loginItemParams);
                        } else if (entity.getValue() == googleBtn) {
                            itemGroup.addView(
                                    (BaseButtonView) entity.getValue(),
                                    googleLoginItemParams);
                        } else {
                            itemGroup.addView(
                                    (BaseButtonView) entity.getValue(),
                                    loginItemParams);
                        }
                    } else {
                        if (entity.getValue() instanceof EfunTwitterButton) {
                            itemGroup.addView(
                                    (EfunTwitterButton) entity.getValue(),
                                    loginItemParams);
                        } else {
                            itemGroup.addView(
                                    (BaseButtonView) entity.getValue(),
                                    loginItemParams);
                        }
                    }
                }
            } else {
                // 若第三方展示数大于单行展示数，则按钮分两行展示
                itemGroup.setOrientation(LinearLayout.VERTICAL);
                // Each of the two rows gets weight 1 inside the vertical itemGroup.
                LinearLayout.LayoutParams itemLineParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
                LinearLayout itemLineOne = new LinearLayout(mContext), itemLineTwo = new LinearLayout(
                        mContext);
                itemLineOne.setOrientation(LinearLayout.HORIZONTAL);
                itemLineTwo.setOrientation(LinearLayout.HORIZONTAL);

                // Counts only non-null entries, so the first five buttons go to row one and the
                // rest to row two; seven buttons split five and two.
                int mItemSum = 0;

                for (Map.Entry<Integer, Object> entity : buttonMap.entrySet()) {
                    if (entity.getValue() == null) {
                        continue;
                    }
                    
                    if (mItemSum < LINE_ITEM_TOTAL_SUM) {
                        itemLineOne.addView((BaseButtonView) entity.getValue(),
                                loginItemParams);
                    } else {
                        itemLineTwo.addView((BaseButtonView) entity.getValue(),
                                loginItemParams);
                    }
                    mItemSum++;
                }
                itemGroup.addView(itemLineOne, itemLineParams);
                itemLineParams.setMargins(0, marginSize / 2, 0, marginSize / 10);
                itemGroup.addView(itemLineTwo, itemLineParams);
            }

        } else {

            // Tablets and landscape phones put every button in one horizontal row, however many
            // there are.
            for (Map.Entry<Integer, Object> entity : buttonMap.entrySet()) {
                if (entity.getValue() == null) {
                    continue;
                }

                if (Controls.instance().getShowGoogleRecommend()) {
                    if (entity.getValue() instanceof EfunTwitterButton) {
                        itemGroup.addView(
                                (EfunTwitterButton) entity.getValue(),
                                loginItemParams);
                    } else if (entity.getValue() == googleBtn) {
                        itemGroup.addView((BaseButtonView) entity.getValue(),
                                googleLoginItemParams);
                    } else {
                        itemGroup.addView((BaseButtonView) entity.getValue(),
                                loginItemParams);
                    }
                } else {
                    if (entity.getValue() instanceof EfunTwitterButton) {
                        itemGroup.addView(
                                (EfunTwitterButton) entity.getValue(),
                                loginItemParams);
                    } else {
                        itemGroup.addView((BaseButtonView) entity.getValue(),
                                loginItemParams);
                    }
                }
            }
        }
    }

    /**
     * 初始化按钮
     */
    private void initButtonViews() {

        // Both login buttons share the selector background; each label comes from the resource key
        // given to setContentName.
        mAccountLogin = new BaseButtonView(mContext);
        mAccountLogin.setContentName("button_account_login_btn");
        mAccountLogin
                .setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        mAccountLogin.invalidateView();

        mFacebookLogin = new BaseButtonView(mContext);
        mFacebookLogin.setContentName("button_facebook");
        mFacebookLogin
                .setBackgroundResource(createDrawable("efun_ui_mobile_btn_selecter"));
        mFacebookLogin.invalidateView();
    }

    /**
     * @Description 获取输入布局
     * 
     * @return
     */
    public BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    /**
     * @Description 获取Facebook开始登陆Button
     * 
     * @return
     */
    public BaseButtonView getBtnFacebookLogin() {
        return mFacebookLogin;
    }

    /**
     * @Description 获取账号开始登陆Button
     * 
     * @return
     */
    public BaseButtonView getBtnAccountLogin() {
        return mAccountLogin;
    }

    /**
     * @Description 获取Facebook按钮
     * 
     * @return
     */
    public BaseButtonView getFacebookBtn() {
        return mFacebookBtn;
    }

    /**
     * @Description 获取Google按钮
     * 
     * @return
     */
    public BaseButtonView getGoogleBtn() {
        return googleBtn;
    }

    /**
     * Twitter登录按钮对象
     */
    public EfunTwitterButton getTwitter() {
        return twitterLoginButton;
    }

    /**
     * @Description 获取VK按钮
     * 
     * @return
     */
    public BaseButtonView getVK() {
        return mVKBtn;
    }

	@Override
	protected boolean getLayoutContent() {
		// Returns false, where BindTwitterView, BindVKView and LoginView return true.
		return false;
	}

	@Override
	protected boolean getBackBtn() {
		return true;
	}

	@Override
	public String getTitleName() {
		// An empty title name: this screen supplies no title key.
		return "";
	}

}
