package com.evretra.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.PageContainer;

import loginserver.LoginServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the login server on the port of the app's URL setting, the device as a
 * player holds it, waiting for answers, and a clean slate of the SDK's static state.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an empty login server where the app's preferred URL points. */
    public static LoginServer startServer() throws IOException {
        // The port is taken from the app's preferred login URL, so the SDK's requests reach this
        // server unchanged.
        return LoginServer.start(Uri.parse(
                EfunResourceUtil.findStringByName(app(), "efunLoginPreferredUrl")).getPort());
    }

    /** A device with its own id and, when granted, the phone and storage permissions. */
    public static void device(String id, boolean granted) {
        // Each test sets its own ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        // When granted is false, the permissions stay as the test environment left them.
        if (granted) {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** Runs the main looper until condition holds (requests answer from worker threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the tasks that worker threads posted to the main looper, such as login
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives worker threads time to answer before the next check.
            Thread.sleep(10);
        }
    }

    /** Waits for the next page started, which must be page. */
    public static Intent started(Class<?> page) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polled.
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The text of key in the SDK language. */
    public static String text(String key) {
        return EfunResourceUtil.findStringByName(app(), "en_us_" + key);
    }

    /** The SDK keeps its state in statics, which outlive a test under Robolectric. */
    public static void reset() {
        // Clears the logged-in user, so each test starts logged out.
        EfunLoginPlatform.getInstance().setLoginParams(null, null, null, null, null);
        EfunLoginPlatform.getInstance().setRoleName(null);
        Controls.instance().setPlatformLoginType(0);
        Controls.instance().setBackPageContainerActivtiy(false);
        // A null context, so nothing from an earlier test's activity is reused.
        Controls.instance().setContext(null);
        SdkManager.setEfunLoginListener(null);
        PageContainer.request_permission_function = 0;
    }
}
