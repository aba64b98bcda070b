// Replacement for the SDK core's EfunToast: shows a long Toast.
package com.talnora.core.tools;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {

    public static void showL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
