package com.talnora.os.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnora.os.util.EfunUIHelper;
import com.talnora.os.util.EfunUtils;
import com.talnora.os.util.res.drawable.BitmapUtil;

/**
 * LinearLayout base of the SDK's pages: reads the screen size once in the constructor and derives
 * the margin and text sizes that subclasses use while building their children.
 */
public class BaseLinearLayout extends LinearLayout {
    protected Context mContext;
    /** Screen size in px. */
    protected int mHeight, mWidth;
    protected boolean isPortrait;
    /** 0 in portrait, 1 in landscape: the column of the Constant.ViewSize pairs. */
    protected int index;
    protected int marginSize;
    /** Base text size in px. */
    protected float mTextSize;

    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        EfunUIHelper helper = EfunUIHelper.getInstance(context);
        mHeight = helper.getPxHeight();
        mWidth = helper.getPxWidth();
        // The cast requires an Activity context; an application context throws ClassCastException.
        isPortrait = helper.isPortrait((Activity) context);
        index = isPortrait ? 0 : 1;
        // Sizes are fixed at construction, so a rotated screen needs newly built views.
        marginSize = marginSizeOf(mWidth, mHeight);
        mTextSize = textSizeOf(mWidth, mHeight);
    }

    /** Margin unit: 1/36 of the shorter screen side, e.g. 30 px on a 1080 x 1920 screen. */
    static int marginSizeOf(int width, int height) {
        // Integer division floors, e.g. 1079 / 36 gives 29.
        return Math.min(width, height) / 36;
    }

    /** Base text size: 1/30 of the shorter screen side, e.g. 36 px on a 1080 x 1920 screen. */
    static float textSizeOf(int width, int height) {
        // Float division keeps the fraction, e.g. 1000 / 30f is about 33.3 px.
        return Math.min(width, height) / 30f;
    }

    protected int createDrawable(String name) {
        return BitmapUtil.createDrawable(mContext, name);
    }

    /** The text of key in the SDK language (the string resource "en_us_" + key). */
    protected String createString(String key) {
        return EfunUtils.getInstance().getStringFromXml(mContext, key);
    }

    /** True when the smallest screen width is under 600 dp (not a tablet). */
    public boolean isPhone(Context context) {
        // This reads the context passed in, not mContext.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** Subclasses may describe their title bar; nothing reads it. */
    public BaseTitleView getTitleView() {
        return null;
    }
}
