/*
 * Robolectric tests of EfunAF that count what it sends by scanning log entries under the tag
 * AppsFlyerLib, so each assertion checks how many matching log lines exist. Every test first
 * resets the SDK's static state and starts a login server, because the device-login test needs
 * real server answers.
 */
package com.talnora.ads.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.format.DateUtils;

import com.evretra.global.AppHost;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.AotuActivity;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ads events that reach the AppsFlyer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EfunAFTest {
    private LoginServer server;
    private final Context app = AppHost.app();
    private final EfunAF af = EfunAF.getInstance();

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // The server listens on the fixed port of the app's URL setting, so it must be stopped
        // before the next test can bind that port again.
        server.stop();
    }

    /** How many times the stand-in sent the event of that name. */
    private static int sent(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            // The trailing space after the name stops an event whose name merely begins with this
            // one from being counted.
            if (item.msg.startsWith("sendTrackingWithEvent: " + event + " ")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void deviceLoginsFeedTheAdsListener() throws Exception {
        AppHost.device("ads-device", true);
        List<String> codes = new ArrayList<>();
        SdkManager.setEfunLoginListener(p -> codes.add(p.getCode()));

        Robolectric.buildActivity(AotuActivity.class).setup();
        // First launch on a fresh device: one listener call with code 1000, one registration
        // event, and no next-day time stored yet.
        AppHost.await(() -> codes.size() == 1);
        assertEquals("1000", codes.get(0));
        assertEquals(1, sent(EfunAF.EVENT_REGISTRATION));
        assertEquals(0, AFUtil.getNextDayLoginTime(app));

        Robolectric.buildActivity(AotuActivity.class).setup();
        AppHost.await(() -> codes.size() == 2);
        // A second launch on the same device answers with a different code, sends no further
        // registration event, and now leaves a next-day time stored.
        assertEquals("1006", codes.get(1));
        assertEquals(1, sent(EfunAF.EVENT_REGISTRATION));
        assertTrue(AFUtil.getNextDayLoginTime(app) > 0);
    }

    @Test
    public void registerEventOncePerChannel() {
        af.addRegisterEvent(app, EfunAF.AF_MC_REGISTER);
        af.addRegisterEvent(app, EfunAF.AF_MC_REGISTER);
        assertEquals(1, sent(EfunAF.EVENT_REGISTRATION));
        af.addRegisterEvent(app, EfunAF.AF_FB_REGISTER);
        // An empty channel sends nothing, so the count of 2 comes from one send for each of the
        // two named channels.
        af.addRegisterEvent(app, "");
        assertEquals(2, sent(EfunAF.EVENT_REGISTRATION));
        assertTrue(AFUtil.getAddRegState(app, EfunAF.AF_FB_REGISTER));
    }

    @Test
    public void nextDayLoginSendsOnceOnTheNextDay() {
        af.addNextDayLoginEvent(app);
        long first = AFUtil.getNextDayLoginTime(app);
        assertTrue(first > 0);
        af.addNextDayLoginEvent(app);
        assertEquals(0, sent(EfunAF.EVENT_NEXTDAYLOGIN));
        assertEquals(first, AFUtil.getNextDayLoginTime(app));

        // A stored time two days back sends nothing, while one day back sends exactly once even
        // when called twice.
        AFUtil.setNextDayLoginTime(app, first - 2 * DateUtils.DAY_IN_MILLIS);
        af.addNextDayLoginEvent(app);
        assertEquals(0, sent(EfunAF.EVENT_NEXTDAYLOGIN));

        AFUtil.setNextDayLoginTime(app, first - DateUtils.DAY_IN_MILLIS);
        af.addNextDayLoginEvent(app);
        af.addNextDayLoginEvent(app);
        assertEquals(1, sent(EfunAF.EVENT_NEXTDAYLOGIN));
    }

    @Test
    public void gameEventsAndActionB() {
        af.addGameTrackingEvent(app, EfunAF.EVENT_CREATE_ROLE);
        af.addGameTrackingEvent(app, "");
        af.addGameTrackingEvent(app, null);
        assertEquals(1, sent(EfunAF.EVENT_CREATE_ROLE));
        // Empty and null names log nothing at all, so the single log line is the role event.
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyerLib").size());

        af.addReTortTrackingEvent(app);
        af.addReTortTrackingEvent(app);
        assertEquals(1, sent(EfunAF.ACTION_B));
    }

    @Test
    public void startTrackingWithTheConfiguredId() {
        assertTrue(af.isAppsflyer(app));
        af.startTracking(app);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyerLib");
        assertEquals(1, logs.size());
        assertEquals("sendTracking (key=security-af-id, user=My-Unique-ID, currency=USD)", logs.get(0).msg);
    }
}
