/*
 * Sends push payloads to GameIntentService and reads the notifications it posts. push builds the
 * service with an intent whose byte[] payload extra is passed by GTIntentService.onStartCommand to
 * onReceiveMessageData. The tests expect nothing while AppActivity is resumed and one notification
 * after it pauses. They also expect nothing for text that is not JSON, and a fallback title or
 * empty text when a key is missing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evretra.global.AppHost;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Push messages become notifications while the game is in the background. */
@RunWith(RobolectricTestRunner.class)
public class GameIntentServiceTest {
    private LoginServer server;
    /**
     * The shadow keeps every notification posted through the app's NotificationManager, so the
     * tests can count and read them.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        notifications = shadowOf((NotificationManager)
                AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void push(String payload) {
        Intent intent = new Intent(AppHost.app(), GameIntentService.class)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        // startCommand calls onStartCommand with flags 0 and start id 1 before push returns.
        Robolectric.buildService(GameIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notifiesOnlyWhileTheGameIsInTheBackground() {
        // setup leaves the activity resumed, so this first push counts as foreground.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        push("{\"t\":\"Raid\",\"c\":\"Boss is up\"}");
        assertEquals(0, notifications.size());

        // After pause the game is in the background, and the same payload is now shown.
        game.pause();
        push("{\"t\":\"Raid\",\"c\":\"Boss is up\"}");
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        // The title comes from the t key and the text from the c key.
        assertEquals("Raid", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boss is up", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void badJsonIsDroppedAndAMissingKeyFallsBack() {
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        push("not json");
        assertEquals(0, notifications.size());
        push("{\"c\":\"Boss is up\"}");
        push("{\"t\":\"Raid\"}");
        // A set is used so the check does not depend on the order in which notifications are
        // returned.
        Set<String> shown = new HashSet<>();
        for (Notification n : notifications.getAllNotifications()) {
            // A null text would show as "null" here, so "Raid|" needs the text to be an empty
            // string.
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // A missing t key gives the title Security, and a missing c key gives empty text.
        assertEquals(new HashSet<>(Arrays.asList("Security|Boss is up", "Raid|")), shown);
    }
}
