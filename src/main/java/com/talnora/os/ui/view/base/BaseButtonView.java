/*
 * Builds a RelativeLayout button whose centre is either a bold text label or an image, with
 * optional image icons pinned to the left and right edges. Callers first set names, sizes, type
 * and flags through the setters, then call invalidateView, which runs init to create and add the
 * child views. Nothing is built before that call, so the text setters and getTextViewLength depend
 * on it having run with a text centre. Each call to invalidateView appends new children, and
 * earlier ones stay in place.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.Controls;
import com.talnora.os.util.res.drawable.BitmapUtil;

public class BaseButtonView extends BaseRelativeLayout {
    private TextView contentTV;
    private ImageView contentIm;
    private ImageView leftIV, rightIV;
    /**
     * Size arrays are read as {width, height}, so each needs at least two elements when it is
     * used.
     */
    private int[] mLeftSize, mRightSize, mContentSize;
    private String mLeftName, mRightName, mContentName;
    /**
     * The default 0 adds no side icons and gives a centre image a 2 px margin. 1 adds the left
     * icon, 2 the right icon and 3 both.
     */
    private int mBtnType;
    public static final int BUTTON_TYPE_LEFT = 1;
    public static final int BUTTON_TYPE_RIGHT = 2;
    public static final int BUTTON_TYPE_ALL = 3;
    /**
     * Any non-null value switches the centre from a text label to an image built from mContentName
     * as a drawable name. The string's content is never read.
     */
    private String ImagetoNull;

    public String getImagetoNull() {
        return ImagetoNull;
    }

    public void setImagetoNull(String ImagetoNull) {
        this.ImagetoNull = ImagetoNull;
    }

    public boolean isOtherBtn() {
        return isOtherBtn;
    }

    public void setOtherBtn(boolean otherBtn) {
        isOtherBtn = otherBtn;
    }

    /**
     * True keeps the base text size. False scales it by 16/12.
     */
    private boolean isOtherBtn;

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    private String textSize;

    public String getContentNameColor() {
        return contentNameColor;
    }

    public void setContentNameColor(String contentNameColor) {
        this.contentNameColor = contentNameColor;
    }

    /**
     * "threelogin" and "titlecolor" pick named colours, and any other value falls back to the
     * efun_ui_button colour state list. The value is consulted only when Controls reports that
     * text-view colouring is on.
     */
    private String contentNameColor;

    public BaseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseButtonView(Context context) {
        super(context);
    }

    public BaseButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getGoogleIsRigth() {
        return googleIsRigth;
    }

    public void setGoogleIsRigth(boolean googleIsRigth) {
        this.googleIsRigth = googleIsRigth;
    }

    /**
     * When true, the label fills the parent's height with no padding and centres its text itself,
     * instead of being centred in the parent.
     */
    private boolean googleIsRigth = false;

    /**
     * Must follow the setters, because init reads all configured fields once and builds from them.
     */
    public void invalidateView() {
        init();
    }

    // 根据各种属性调用类型
    private void init() {
        // With no content name, no centre view is created, but the side icons below can still be
        // added.
        if (mContentName!=null){
            if (getImagetoNull()==null) {
                contentTV = new TextView(mContext);
                contentTV.setText(createString(mContentName));
                if (Controls.instance().getTextViewColor()) {
                    if ("threelogin".equals(getContentNameColor())) {
                        contentTV.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_threelogin")));
                    } else if ("titlecolor".equals(getContentNameColor())) {
                        contentTV.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_titlecolor")));
                    } else {
                        contentTV.setTextColor(getResources().getColorStateList(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_button")));
                    }
                } else {
                    contentTV.setTextColor(Color.WHITE);
                }
                contentTV.getPaint().setFakeBoldText(true);//加粗
                if (isOtherBtn()) {
                    contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                } else {
                    // Example: a base mTextSize of 24 gives 24 * 16 / 12 = 32 px.
                    contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 16 / 12);
                }
                RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Horizontal padding is half the text size on each side, so 24 gives 12 px.
                contentTV.setPadding((int) (mTextSize * 0.5), 0, (int) (mTextSize * 0.5), 0);
                if (!getGoogleIsRigth()) {
                    mLayout.addRule(CENTER_IN_PARENT);
                } else {
                    // Replacing the params drops the centre rule, so the label sits at the
                    // parent's top-left edge. Gravity centres the text within the label's full
                    // height.
                    mLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    contentTV.setPadding(0, 0, 0, 0);
                    contentTV.setGravity(Gravity.CENTER);
                }
                addView(contentTV, mLayout);
            }else {
                contentIm=new ImageView(mContext);
                contentIm.setBackgroundResource(BitmapUtil.createDrawable(mContext, mContentName));
                RelativeLayout.LayoutParams mLayout;
                // Only a non-zero length is checked, but index 1 is read, so a one-element array
                // would throw.
                if (mContentSize != null && mContentSize.length != 0) {
                    mLayout = new RelativeLayout.LayoutParams(mContentSize[0], mContentSize[1]);
                } else {
                    mLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                mLayout.addRule(CENTER_IN_PARENT);
                // The 2 px inset applies only to buttons with no side icons.
                if (mBtnType == 0) {
                    mLayout.setMargins(2, 2, 2, 2);
                }
                addView(contentIm,mLayout);
            }
        }
        // The right icon needs both a name and a size. If either is missing, it is silently
        // skipped even for types 2 and 3.
        if ((mBtnType == BUTTON_TYPE_RIGHT || mBtnType == BUTTON_TYPE_ALL) && (mRightName!=null && mRightSize!=null)){
            rightIV = new ImageView(mContext);
            rightIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, mRightName));
            RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(mRightSize[0], mRightSize[1]);
            mLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayout.rightMargin = marginSize;
            addView(rightIV, mLayout);
        }
        // The left and right checks are independent, so type 3 with only the left data set adds
        // just the left icon.
        if ((mBtnType == BUTTON_TYPE_LEFT || mBtnType == BUTTON_TYPE_ALL) && (mLeftName!=null && mLeftSize!=null)){
            leftIV = new ImageView(mContext);
            leftIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, mLeftName));
            RelativeLayout.LayoutParams mLayout1 = new RelativeLayout.LayoutParams(mLeftSize[0], mLeftSize[1]);
            mLayout1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayout1.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayout1.leftMargin = marginSize;
            addView(leftIV, mLayout1);
        }
    }

    /**
     * Valid only after invalidateView has built the text view. Before that, or when the centre is
     * an image, contentTV is null and this throws.
     */
    public float getTextViewLength(){
        TextPaint textPaint = contentTV.getPaint();
        return textPaint.measureText(contentTV.getText().toString());
    }

    public void setBtnType(int mBtnType) {
        this.mBtnType = mBtnType;
    }

    public void setLeftSize(int[] mLeftSize) {
        this.mLeftSize = mLeftSize;
    }

    public void setRightSize(int[] mRightSize) {
        this.mRightSize = mRightSize;
    }

    public void setContentSize(int[] mContentSize) {
        this.mContentSize = mContentSize;
    }

    public void setLeftName(String mLeftName) {
        this.mLeftName = mLeftName;
    }

    public void setContentName(String mContentName) {
        this.mContentName = mContentName;
    }

    /**
     * These setters do nothing until invalidateView has built a text label.
     */
    public void setBtnText(String text){
        if(contentTV!=null){
            contentTV.setText(text);
        }
    }
    public void setBtnTextColor(int color){
        if(contentTV!=null){
            contentTV.setTextColor(color);
        }
    }
    public void setBtnTextColor(ColorStateList color){
        if(contentTV!=null){
            contentTV.setTextColor(color);
        }
    }


    public void setRightName(String mRightName) {
        this.mRightName = mRightName;
    }

}
