/*
 * Robolectric tests that call EfunLoginPlatform the way the game does and check the pages, dialogs
 * and toasts it produces against a running login server. Each test starts from reset SDK state, on
 * a device with granted permissions, with a plain Activity as the game. Results from every
 * listener call land in one shared list. Helpers register or bind accounts on the server and write
 * stored credentials into Efun.db, which decides what the next login does.
 */
package com.talnora.os.login.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.evretra.global.AppHost;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.ui.AotuActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** switchAccount, accountBind, logout and the role name, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class EfunLoginPlatformTest {
    private LoginServer server;
    private Activity game;
    private final List<LoginParameters> results = new ArrayList<>();
    private final EfunLoginPlatform platform = EfunLoginPlatform.getInstance();

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        AppHost.device("device-1", true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A login as the game makes it: login, then the auto-login page it starts. */
    private LoginParameters login() throws Exception {
        int n = results.size();
        platform.login(game, results::add);
        // Builds the AotuActivity that login started, from its intent, then waits for a result
        // beyond the n already held; get(n) is the first new one.
        Robolectric.buildActivity(AotuActivity.class, AppHost.started(AotuActivity.class)).setup();
        AppHost.await(() -> results.size() > n);
        return results.get(n);
    }

    /** Logs in the account the login server is given here, from stored credentials. */
    private LoginParameters accountLogin(String name) throws Exception {
        send(new EfunUserRegisterCmd(game, name, "secret1", "", null, null, null));
        // With the login type and the encrypted name and password stored, the next login uses this
        // account rather than the device.
        store("LOGIN_TYPE_KEY", "efun");
        store("LOGIN_USERNAME", EfunCipher.encryptEfunData(name));
        store("LOGIN_PASSWORD", EfunCipher.encryptEfunData("secret1"));
        return login();
    }

    /** Binds an account name to this device on the login server. */
    private void bindDevice() {
        // Binds bob to the id that EfunLocalUtil.getLocalMacAddress gives for this device.
        send(new EfunBindCmd(game, EfunLocalUtil.getLocalMacAddress(game), "bob", "secret1", "",
                "mac", "android", null, null));
    }

    private static void send(EfunCommand cmd) {
        // Points the command at the preferred login URL, which is the address AppHost.startServer
        // listens on.
        cmd.setPreferredUrl(EfunDynamicUrl.getUrlBean(AppHost.app()).getEfunLoginPreferredUrl());
        cmd.execute();
    }

    private static void store(String key, String value) {
        EfunDatabase.saveSimpleInfo(AppHost.app(), "Efun.db", key, value);
    }

    private void switchAndConfirm(int button) throws Exception {
        platform.switchAccount(game, results::add);
        AlertDialog[] ask = new AlertDialog[1];
        // Waits until the latest dialog is showing and has the reminder title, so that an earlier,
        // dismissed dialog is never the one clicked.
        AppHost.await(() -> (ask[0] = ShadowAlertDialog.getLatestAlertDialog()).isShowing()
                && AppHost.text("title_reminder").equals(String.valueOf(shadowOf(ask[0]).getTitle())));
        ask[0].getButton(button).performClick();
        // Idling the main looper lets the click's handling run before the test checks that the
        // dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask[0].isShowing());
    }

    @Test
    public void switchAccountAsksFirstOnlyForAnUnboundDevice() throws Exception {
        login();
        // After a device login, declining the reminder starts no page, and accepting it opens
        // PageContainer.
        switchAndConfirm(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        switchAndConfirm(AlertDialog.BUTTON_POSITIVE);
        AppHost.started(PageContainer.class);

        bindDevice();
        platform.switchAccount(game, results::add);
        AppHost.started(PageContainer.class);
        // Once the device is bound, and again after an account login, switchAccount opens
        // PageContainer straight away with no dialog showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        accountLogin("carol");
        platform.switchAccount(game, results::add);
        AppHost.started(PageContainer.class);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void accountBindOpensTheBindPageOnlyForALoggedInUnboundDevice() throws Exception {
        platform.accountBind(game);
        assertEquals("please login first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        login();
        platform.accountBind(game);
        PageContainer pages = Robolectric.buildActivity(PageContainer.class,
                AppHost.started(PageContainer.class)).setup().get();
        // The bind page appears as a child fragment tagged BIND of the current stack fragment,
        // added asynchronously, hence the wait.
        AppHost.await(() -> pages.getCurrentStackFragment().getChildFragmentManager()
                .findFragmentByTag("BIND") != null);

        bindDevice();
        platform.accountBind(game);
        // For a bound device a toast says so and no page starts.
        AppHost.await(() -> AppHost.text("toast_remind_has_bind").equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void logoutMakesTheNextLoginADeviceLogin() throws Exception {
        LoginParameters account = accountLogin("dave");
        assertEquals("1000", account.getCode());
        boolean[] called = {false};
        platform.logout(game, () -> called[0] = true);
        // The logout callback has already run when logout returns, and the stored login type is
        // emptied.
        assertTrue(called[0]);
        assertEquals("", EfunDatabase.getSimpleString(game, "Efun.db", "LOGIN_TYPE_KEY"));

        LoginParameters device = login();
        assertEquals("1000", device.getCode());
        // With the type emptied, the next login is a device login: a different user id, and mac
        // stored as the type.
        assertNotEquals(account.getUserId(), device.getUserId());
        assertEquals("mac", EfunDatabase.getSimpleString(game, "Efun.db", "LOGIN_TYPE_KEY"));
    }

    @Test
    public void roleNameIsKeptPerUserAndShown() throws Exception {
        String uid = login().getUserId() + "";
        platform.setShowRoldeParams(game, uid, "Knight");
        // uid + "0" is a distinct user (e.g. 42 and 420), so role names must be stored under the
        // exact id; an id with no role gives an empty string.
        platform.setShowRoldeParams(game, uid + "0", "Mage");
        assertEquals("Knight", platform.getShowRole(game, uid));
        assertEquals("Mage", platform.getShowRole(game, uid + "0"));
        assertEquals("", platform.getShowRole(game, uid + "1"));

        platform.setRoleName(platform.getShowRole(game, uid));
        // showRoleView shows the role name set with setRoleName as a toast.
        platform.showRoleView(game);
        assertEquals("Knight", ShadowToast.getTextOfLatestToast());
    }
}
