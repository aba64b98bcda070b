/*
 * Checks the Twitter and VK bind views built directly on a bare Activity, outside any page
 * container. assertShown makes the view the activity's content. It then reads each form field's
 * hint and password masking, the bind button's label, and whether the form and button are shown.
 */
package com.talnora.os.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evretra.global.AppHost;
import com.talnora.os.ui.view.base.BaseButtonView;
import com.talnora.os.ui.view.base.BaseFrameLayout;
import com.talnora.os.ui.view.base.BaseInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Twitter and VK bind screens show their four-field form and bind button. */
@RunWith(RobolectricTestRunner.class)
public class BindViewsTest {
    private Activity screen;

    @Before
    public void setUp() {
        AppHost.reset();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void twitterAndVkScreensShowTheFormAndBindButton() {
        BindTwitterView twitter = new BindTwitterView(screen);
        assertShown(twitter, twitter.getInputLayoutView(), twitter.getBindBtn(), "Bind Twitter");
        BindVKView vk = new BindVKView(screen);
        assertShown(vk, vk.getInputLayoutView(), vk.getBindGoogleBtn(), "Bind VK");
    }

    private void assertShown(BaseFrameLayout view, BaseInputView form, BaseButtonView bind, String label) {
        // Attaching the view to the window is what lets isShown return true below.
        screen.setContentView(view);
        List<String> fields = new ArrayList<>();
        // Every child of the form is cast to EditText, so any other child fails the test with
        // ClassCastException.
        for (int i = 0; i < form.getChildCount(); i++) {
            EditText field = (EditText) form.getChildAt(i);
            // Bitwise test of the password variation bit: TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD is 0x81, and 0x81 & 0x80 is nonzero.
            boolean masked = (field.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            fields.add(field.getHint() + (masked ? " (masked)" : ""));
        }
        assertEquals(Arrays.asList("Account", "Password (masked)", "Confirm password (masked)",
                "Email (optional)"), fields);
        // The label is the text of the button's first child.
        assertEquals(label, ((TextView) ((ViewGroup) bind).getChildAt(0)).getText().toString());
        assertTrue(form.isShown() && bind.isShown());
    }
}
