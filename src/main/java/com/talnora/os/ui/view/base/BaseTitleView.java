package com.talnora.os.ui.view.base;

import android.content.Context;

/**
 * Description of a page's title bar: title text key and the sizes of the title, back and set
 * buttons. Pages return one from getTitleView; nothing lays it out.
 */
public abstract class BaseTitleView extends BaseRelativeLayout {

    public BaseTitleView(Context context) {
        super(context);
    }

    /** Text key of the title. */
    public abstract String titleName();

    /** {width, height} in px. */
    public abstract int[] getTitleSize();

    /**
     * {width, height} in px, like getTitleSize.
     */
    public abstract int[] getBackSize();

    /**
     * {width, height} in px.
     */
    public abstract int[] getSetSize();

    public abstract boolean hasSetButton();
}
