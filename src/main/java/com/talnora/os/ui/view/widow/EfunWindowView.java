package com.talnora.os.ui.view.widow;

import android.widget.Toast;

import com.talnora.os.control.Controls;
import com.talnora.os.login.entrance.EfunLoginPlatform;

/**
 * Shows the player the role name over the current screen.
 */
public class EfunWindowView {
    private static EfunWindowView efunWindowView;

    private EfunWindowView() {
    }

    /**
     * Lazily created and not synchronized, so call it from one thread.
     */
    public static EfunWindowView getInstances() {
        if (efunWindowView == null) {
            efunWindowView = new EfunWindowView();
        }
        return efunWindowView;
    }

    /**
     * Shows the role name of EfunLoginPlatform with the context Controls holds.
     */
    public void createView() {
        // Controls must already hold a context, because the toast is made with it.
        Toast.makeText(Controls.instance().getContext(),
                EfunLoginPlatform.getInstance().getRoleName(), Toast.LENGTH_LONG).show();
    }
}
