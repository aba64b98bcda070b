package com.talnora.os.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talnora.os.util.EfunUIHelper;
import com.talnora.os.util.EfunUtils;
import com.talnora.os.util.res.drawable.BitmapUtil;

/**
 * RelativeLayout base of the SDK's buttons: the same screen-derived fields as BaseLinearLayout,
 * set in the constructor.
 */
public class BaseRelativeLayout extends RelativeLayout {
    protected Context mContext;
    /** Screen size in px. */
    protected int mHeight, mWidth;
    protected boolean isPortrait;
    /** 0 in portrait, 1 in landscape. */
    protected int index;
    protected int marginSize;
    /** Base text size in px. */
    protected float mTextSize;

    public BaseRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every constructor runs init, so subclasses get the same fields whichever one is used.
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        EfunUIHelper helper = EfunUIHelper.getInstance(context);
        mHeight = helper.getPxHeight();
        mWidth = helper.getPxWidth();
        // Needs an Activity context, as in BaseLinearLayout.
        isPortrait = helper.isPortrait((Activity) context);
        index = isPortrait ? 0 : 1;
        // The same formulas as BaseLinearLayout, so buttons and pages scale alike.
        marginSize = BaseLinearLayout.marginSizeOf(mWidth, mHeight);
        mTextSize = BaseLinearLayout.textSizeOf(mWidth, mHeight);
    }

    protected int createDrawable(String name) {
        // Returns 0 when no drawable has that name.
        return BitmapUtil.createDrawable(mContext, name);
    }

    /** The text of key in the SDK language (the string resource "en_us_" + key). */
    protected String createString(String key) {
        return EfunUtils.getInstance().getStringFromXml(mContext, key);
    }
}
