package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.Controls;

import java.util.Arrays;

/**
 * Underlined, clickable text link.
 */
public class UnLineTextView extends TextView {

    /**
     * @param count how many entries of texts are used
     * @param texts texts[0] is a tag that is not shown (LoginView passes "1"); the shown text is
     *              texts[1] .. texts[count - 1] joined with spaces, e.g. {"1", "User Management"}
     *              with count 2 shows "User Management"
     */
    public UnLineTextView(Context context, int count, String[] texts) {
        super(context);
        // Entry 0 is skipped. Count 1 gives empty text. Count below 1 throws, and count above
        // texts.length pads with nulls that join writes as "null".
        setText(TextUtils.join(" ", Arrays.copyOfRange(texts, 1, count)));
        // OR keeps the paint's existing flags and adds the underline.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The themed color state list is used only when Controls asks for it; otherwise the text
        // is plain white.
        if (Controls.instance().getTextViewColor()) {
            setTextColor(getResources().getColorStateList(
                    EfunResourceUtil.findDrawableIdByName(context, "efun_ui_buseragreement_color")));
        } else {
            setTextColor(Color.WHITE);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
