/*
 * Drives the auto-login activity under Robolectric against a local login server. Each test calls
 * the platform login from a bare game activity and builds the AotuActivity that the call started.
 * It then checks the result handed to the game's listener, the toasts and dialogs shown, and
 * whether the flow hands over to the PageContainer login pages. Values written to the Efun.db
 * simple store pick the login path, so tests call store before login. Results pile up in one list
 * across the logins of a test, so result(n) reads them by call order.
 */
package com.talnora.os.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.evretra.global.AppHost;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The auto-login page logs in by the stored login type. */
@RunWith(RobolectricTestRunner.class)
public class AotuActivityTest {
    /**
     * Started in setUp and stopped in tearDown; some tests stop it earlier so that the next login
     * cannot reach it.
     */
    private LoginServer server;
    private Activity game;
    /**
     * Every LoginParameters the game's listener receives, in arrival order; result(n) waits for
     * index n to exist.
     */
    private final List<LoginParameters> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the server and the device set below start from a clean host.
        AppHost.reset();
        server = AppHost.startServer();
        AppHost.device("device-1", true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game calls login; the auto-login page it starts is launched. */
    private AotuActivity login() throws Exception {
        // The login call only starts the auto-login activity, so the started intent is fetched and
        // the activity is built and set up here.
        EfunLoginPlatform.getInstance().login(game, results::add);
        return Robolectric.buildActivity(AotuActivity.class, AppHost.started(AotuActivity.class)).setup().get();
    }

    private LoginParameters result(int n) throws Exception {
        // Blocks until the list holds more than n entries, so result(0) waits for the first
        // delivery and result(1) for the second.
        AppHost.await(() -> results.size() > n);
        return results.get(n);
    }

    private static void store(String key, String value) {
        // Plain key/value write into the Efun.db simple store that the auto-login reads its login
        // type, ids and credentials from.
        EfunDatabase.saveSimpleInfo(AppHost.app(), "Efun.db", key, value);
    }

    /** Sets up a user on the login server directly. */
    private static long serverUser(EfunCommand cmd) {
        // Points the command at the preferred login URL the SDK resolves, runs it synchronously
        // outside the UI, and returns the user id parsed from the reply.
        cmd.setPreferredUrl(EfunDynamicUrl.getUrlBean(AppHost.app()).getEfunLoginPreferredUrl());
        cmd.execute();
        return EfunHelper.StrToLoginParameters(cmd.getResponse()).getUserId();
    }

    @Test
    public void deviceLoginOffersTheBindPageOnce() throws Exception {
        AotuActivity aotu = login();
        LoginParameters first = result(0);
        assertEquals("1000", first.getCode());
        // The first device login delivers 1000 and then shows a dialog whose message is the
        // toast_bind_account text.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHost.text("toast_bind_account"),
                shadowOf(prompt).getMessage().toString());

        // Accepting must start the login pages and finish the auto-login activity; the await waits
        // until the BIND fragment is added to the current stack fragment.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PageContainer pages = Robolectric.buildActivity(PageContainer.class,
                AppHost.started(PageContainer.class)).setup().get();
        assertTrue(aotu.isFinishing());
        AppHost.await(() -> pages.getCurrentStackFragment().getChildFragmentManager()
                .findFragmentByTag("BIND") != null);

        // Stored "mac" now: the known device logs in again without a second prompt.
        aotu = login();
        // The same device logging in again delivers 1006 with the first user id, and the latest
        // dialog is not showing, so the bind prompt was not offered again.
        LoginParameters second = result(1);
        assertEquals("1006", second.getCode());
        assertEquals(first.getUserId(), second.getUserId());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(aotu.isFinishing());
    }

    @Test
    public void deviceLoginErrorShowsTheMessageAndOpensTheLoginPages() throws Exception {
        // An empty device id makes the login fail with this message as a toast, the login pages
        // started and the activity finishing.
        AppHost.device("", true);
        AotuActivity aotu = login();
        AppHost.started(PageContainer.class);
        assertEquals("A required parameter is missing.", ShadowToast.getTextOfLatestToast());
        assertTrue(aotu.isFinishing());
    }

    @Test
    public void deviceLoginBindAnswerOpensTheBindPage() throws Exception {
        // The regular server is stopped so a replacement can bind the same port, read from
        // efunLoginPreferredUrl, and answer every request with code 1010.
        server.stop();
        HttpServer bindFirst = HttpServer.create(new InetSocketAddress(Uri.parse(EfunResourceUtil
                .findStringByName(game, "efunLoginPreferredUrl")).getPort()), 0);
        bindFirst.createContext("/", exchange -> {
            byte[] body = "{\"code\":\"1010\",\"message\":\"Bind first.\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bindFirst.start();
        try {
            AotuActivity aotu = login();
            PageContainer pages = Robolectric.buildActivity(PageContainer.class,
                    AppHost.started(PageContainer.class)).setup().get();
            assertTrue(aotu.isFinishing());
            AppHost.await(() -> pages.getCurrentStackFragment().getChildFragmentManager()
                    .findFragmentByTag("BIND") != null);
        } finally {
            // Zero delay in finally frees the port even when an assertion above fails.
            bindFirst.stop(0);
        }
    }

    @Test
    public void accountLoginUsesTheStoredCredentialsOrOpensTheLoginPages() throws Exception {
        // With login type efun but no stored name or password, the auto-login finishes at once and
        // hands over to the login pages.
        long uid = serverUser(new EfunUserRegisterCmd(game, "alice", "secret1", "", null, null, null));
        store("LOGIN_TYPE_KEY", "efun");
        assertTrue(login().isFinishing());
        AppHost.started(PageContainer.class);

        // Credentials are stored encrypted, as the SDK reads them; a wrong password brings the
        // server's message back as a toast.
        store("LOGIN_USERNAME", EfunCipher.encryptEfunData("alice"));
        store("LOGIN_PASSWORD", EfunCipher.encryptEfunData("wrong1"));
        login();
        AppHost.started(PageContainer.class);
        assertEquals("Wrong account or password.", ShadowToast.getTextOfLatestToast());

        // With the right password the login delivers 1000 with the registered user's id.
        store("LOGIN_PASSWORD", EfunCipher.encryptEfunData("secret1"));
        AotuActivity aotu = login();
        LoginParameters ok = result(0);
        assertEquals("1000", ok.getCode());
        assertEquals(uid, ok.getUserId());
        assertTrue(aotu.isFinishing());

        // With the server down the login shows notify_internet_time_out and opens the login pages;
        // results still holds one entry, so none of the failed attempts reached the listener.
        server.stop();
        login();
        AppHost.started(PageContainer.class);
        assertEquals(AppHost.text("notify_internet_time_out"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    @Test
    public void thirdPartyLoginsUseTheStoredIdAndShowTheRoleName() throws Exception {
        // Each row pairs a login type with the store key its third-party id is saved under.
        String[][] types = {{"fb", "efunfbid"}, {"google", "efungoogleid"},
                {"twitter", "efuntwitterid"}, {"vk", "efunvkid"}};
        for (int i = 0; i < types.length; i++) {
            String type = types[i][0];
            // Creates the third-party user with id type-7 on the server, then saves a role name
            // for that user id, which the auto-login shows as a toast.
            long uid = serverUser(new EfunThirdPlatLoginOrRegCmd2(game, type + "-7", null, null,
                    "android", type, ""));
            EfunLoginPlatform.getInstance().setShowRoldeParams(game, uid + "", "Hero " + type);
            store("LOGIN_TYPE_KEY", type);
            store(types[i][1], type + "-7");
            AotuActivity aotu = login();
            // Each iteration makes exactly one login, so result index i matches the loop index.
            LoginParameters known = result(i);
            assertEquals(type, "1006", known.getCode());
            assertEquals(uid, known.getUserId());
            assertEquals("Hero " + type, ShadowToast.getTextOfLatestToast());
            assertTrue(aotu.isFinishing());
        }

        // A new id has no role name saved: nothing is shown.
        int toasts = ShadowToast.shownToastCount();
        // vk is still the stored type; the new id vk-8 delivers 1000 and, with no role name saved
        // for it, adds no toast.
        store("efunvkid", "vk-8");
        login();
        assertEquals("1000", result(4).getCode());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
