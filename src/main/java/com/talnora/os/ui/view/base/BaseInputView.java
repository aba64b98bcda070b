package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.os.constant.Constant;

/**
 * Vertical stack of inputNums() single-line text fields on one background. The abstract getters
 * are read in the constructor, so they must return constants (every array inputNums() long).
 */
public abstract class BaseInputView extends BaseLinearLayout {
    private EditText[] mInputs;

    /**
     * One EditorInfo IME option per field, applied with setImeOptions.
     */
    public abstract int[] setInputImeOptions();

    /** Text keys of the hints, one per field. */
    public abstract String[] setInputHints();

    /** true where the field is a password (masked). */
    public abstract boolean[] passwordTypes();

    /**
     * Number of fields. Each array getter needs at least this many entries, or init throws
     * ArrayIndexOutOfBoundsException.
     */
    public abstract int inputNums();

    /** Drawable name of the background behind all fields. */
    public abstract String inputBackground();

    public BaseInputView(Context context) {
        super(context);
        // init runs before subclass field initializers and constructor bodies. That is why the
        // getters cannot rely on subclass fields.
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(createDrawable(inputBackground()));
        // Every field gets the same row height, so the stack's height is inputNums() rows.
        int rowHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
        int[] imeOptions = setInputImeOptions();
        String[] hints = setInputHints();
        boolean[] passwords = passwordTypes();
        mInputs = new EditText[inputNums()];
        for (int i = 0; i < mInputs.length; i++) {
            EditText input = new EditText(mContext);
            // Transparent, so the one shared background shows behind every row.
            input.setBackgroundColor(Color.TRANSPARENT);
            input.setGravity(Gravity.CENTER_VERTICAL);
            input.setPadding(marginSize / 2, 0, marginSize / 2, 0);
            // mTextSize is in px, so the unit is set to px rather than the default sp.
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            input.setTextColor(Color.BLACK);
            input.setHintTextColor(Color.GRAY);
            input.setHint(createString(hints[i]));
            // Single line first: setSingleLine resets the transformation that masks passwords.
            input.setSingleLine(true);
            if (passwords[i]) {
                // The password variation only takes effect together with TYPE_CLASS_TEXT.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                input.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            input.setImeOptions(imeOptions[i]);
            addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            mInputs[i] = input;
        }
    }

    /** The fields' text, in field order. */
    public String[] getContentValues() {
        String[] values = new String[mInputs.length];
        for (int i = 0; i < mInputs.length; i++) {
            // Returned as typed, untrimmed; an empty field gives "".
            values[i] = mInputs[i].getText().toString();
        }
        return values;
    }

    /** Fills the fields in order with values (one per field). */
    public void setContentValues(String[] values) {
        // Extra entries in values are ignored; fewer than the field count throws.
        for (int i = 0; i < mInputs.length; i++) {
            mInputs[i].setText(values[i]);
        }
    }
}
