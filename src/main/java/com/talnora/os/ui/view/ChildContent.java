package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container that fragments are placed in, identified by the id it is given.
 */
public class ChildContent extends FrameLayout {

    public ChildContent(Context context, int id) {
        super(context);
        // replace looks its container up by this id, so the id should be unique in the activity.
        setId(id);
    }

    /** The id given to the constructor, for FragmentTransaction.replace. */
    public int getLayoutId() {
        return getId();
    }
}
