/*
 * Caches the default display's metrics in static fields shared by a lazily created singleton, and
 * answers size, orientation and platform-level questions from that cache. getInstance(Context)
 * re-reads the metrics on every call, while the deprecated no-argument getInstance returns the
 * instance without refreshing, so values reflect the last context-based call. The split-screen
 * flag is only stored here; other code must set it.
 */
package com.talnora.os.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Display 显示类
 *
 */
public class EfunUIHelper {

    private static EfunUIHelper efunHelper;
    private static Display defaultDisplay;
    private static DisplayMetrics outMetrics;

    /*
    是否进入到分屏模式
     */
    private boolean isInMuliMode;

    private EfunUIHelper() {
        outMetrics = new DisplayMetrics();
    }

    public static EfunUIHelper getInstance(Context act) {
        if (efunHelper == null) {
            efunHelper = new EfunUIHelper();
        }
        // Metrics are re-measured on each call, and the context must be an Activity or this cast
        // throws.
        init((Activity) act);
        return efunHelper;
    }

    @Deprecated
    public static EfunUIHelper getInstance() {
        if (efunHelper == null) {
            efunHelper = new EfunUIHelper();
        }
        return efunHelper;
    }

    public static void init(Activity act) {
        defaultDisplay = act.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(outMetrics);
    }

    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }

    public boolean isPortrait(Activity activity) {
        double mWidth = outMetrics.widthPixels;
        double mHeight = outMetrics.heightPixels;
        // Square screens count as portrait: a 1080 by 1080 display returns true.
        if (mHeight > mWidth || mHeight >= mWidth) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAndroid24(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            return true;
        }else{
            return false;
        }
    }

    public boolean isInMultiMode() {
        return isInMuliMode;
    }

    public void setInMultiMode(boolean isInMultiMode) {
        isInMuliMode = isInMultiMode;
    }
}
