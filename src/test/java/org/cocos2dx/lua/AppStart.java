/*
 * Runs the game's start path once and prints what a player would see, with no assertions. After
 * starting the login server, it starts AppActivity with a new device id and builds the
 * AotuActivity it launched. It then grants the two permissions and waits for the game's result
 * text. Finally it prints any shown dialog, the latest toast and every further activity started.
 * The server is stopped in finally even when a step throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretra.global.AppHost;
import com.talnora.os.ui.AotuActivity;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start under the Robolectric host, run by the README's start command (its name
 * keeps it out of the test suite): the login server on this machine, then the game as a player
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LoginServer server = AppHost.startServer();
        try {
            // A hex string of the nanosecond clock gives each run a different device id.
            AppHost.device(Long.toHexString(System.nanoTime()), false);
            AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
            // The first started activity is the auto-login screen. Robolectric does not run it, so
            // the next line builds it from this intent.
            Intent login = shadowOf(AppHost.app()).getNextStartedActivity();
            System.out.println("Screen: " + login.getComponent().getShortClassName() + " (auto-login)");
            AotuActivity auto = Robolectric.buildActivity(AotuActivity.class, login).setup().get();
            // The SDK asks for the phone and storage permissions; the player grants them.
            String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Granting on the shadow application makes later permission checks pass. The result
            // callback is then called directly, since no system dialog appears.
            shadowOf(AppHost.app()).grantPermissions(asked);
            auto.onRequestPermissionsResult(21, asked,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

            TextView result = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            AppHost.await(() -> result.getText().length() > 0);
            System.out.println("Game's login listener: " + result.getText());
            // This is null when no AlertDialog was built, so both checks are needed before reading
            // it.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " ["
                        + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "] ["
                        + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Each call removes one recorded intent, so the loop drains the queue and ends at
            // null. Intents without a component are skipped.
            for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    System.out.println("Screen: " + next.getComponent().getShortClassName());
                }
            }
        } finally {
            server.stop();
        }
    }
}
