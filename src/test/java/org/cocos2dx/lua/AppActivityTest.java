/*
 * Checks that starting AppActivity launches AotuActivity. It then checks that, once the login
 * finishes, the game's content view shows the code and user id its listener got.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretra.global.AppHost;
import com.talnora.os.ui.AotuActivity;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game starts, logs in and shows the result its listener gets. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startLogsTheDeviceInAndShowsTheResult() throws Exception {
        AppHost.device("device-1", true);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Robolectric records started activities without running them, so the test takes the
        // intent and builds AotuActivity itself.
        Intent login = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(AotuActivity.class.getName(), login.getComponent().getClassName());

        Robolectric.buildActivity(AotuActivity.class, login).setup();
        // The result text is the first child of the content frame, which is the view AppActivity
        // set as its content.
        TextView result = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The login answer arrives asynchronously, so the test waits for the text to appear.
        AppHost.await(() -> result.getText().length() > 0);
        assertEquals("login code 1000, user 1", result.getText().toString());
    }
}
