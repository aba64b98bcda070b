/*
 * Exercises the account pages reached from the login pages and from the game's account settings:
 * resetting and retrieving a password, and binding the device account to a name or to Facebook.
 * Each form's input checks and the server's refusals are covered too. Tests fill a page's
 * BaseInputView with setContentValues, press its button, and read the toast that follows, waiting
 * for the server when the press sends a request. Pages are found by fragment tag in the current
 * stack fragment of pages. Server state is prepared by running SDK commands directly through send,
 * and a device login through the auto-login activity supplies the logged-in user that settings and
 * binding need.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evretra.global.AppHost;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.control.Controls;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.AotuActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.AccountManagerView;
import com.talnora.os.ui.view.BindAccountView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.LoginView;
import com.talnora.os.ui.view.ResetPasswordView;
import com.talnora.os.ui.view.RetrievePasswordView;
import com.talnora.os.ui.view.base.BaseInputView;
import com.talnora.os.util.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

/** Account management, reset and retrieve password, binding the device account. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerFragmentTest {
    private LoginServer server;
    private Activity game;
    /**
     * Container under test; replaced by whichever helper last built or started the login pages.
     */
    private PageContainer pages;
    /**
     * Result from the game's listener set in deviceLogin; cleared before a bind so the login that
     * follows can be awaited.
     */
    private LoginParameters got;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        AppHost.device("device-t3", true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("efun.facebook.user");
        server.stop();
    }

    @Test
    public void accountSettingOpensThePagesAndBindsFacebook() throws Exception {
        // A logged-in device user must exist before account settings open.
        long uid = deviceLogin();
        EfunLoginPlatform.getInstance().accountSetting(game, () -> { });
        startPages();
        // Each button must open its page; opens backs out again so the next button is pressed on
        // ACCOUNT_MANAGER.
        assertTrue(opens(AccountManagerView::getResetPasswordBtn, "RESET_PASSWORD"));
        assertTrue(opens(AccountManagerView::getmRetrievePasswordBtn, "FORGET_PASSWORD"));
        assertTrue(opens(AccountManagerView::getFreeBindBtn, "BIND"));

        // Binding Facebook id fb-8 succeeds and finishes the pages; a later third-party login with
        // fb-8 must find the device user, giving 1006 and the same id.
        System.setProperty("efun.facebook.user", "fb-8");
        assertEquals("Bind success.", toastOf(this.<AccountManagerView>view("ACCOUNT_MANAGER").getFacebookBindBtn()));
        assertTrue(pages.isFinishing());
        LoginParameters fb = send(new EfunThirdPlatLoginOrRegCmd2(AppHost.app(), "fb-8", "", "", "android", "fb", ""));
        assertEquals("1006", fb.getCode());
        assertEquals(uid, fb.getUserId());
    }

    @Test
    public void facebookBindNeedsALoginAndAFreeId() throws Exception {
        System.setProperty("efun.facebook.user", "fb-9");
        // With no login and type 10001, the container opens with ACCOUNT_MANAGER reachable, and
        // the Facebook bind is refused.
        Controls.instance().setPlatformLoginType(10001);
        pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        View bindFacebook = this.<AccountManagerView>view("ACCOUNT_MANAGER").getFacebookBindBtn();
        assertEquals("please login first.", toastOf(bindFacebook));

        // After logging in, fb-9 is first given its own user on the server, so binding it is
        // refused and the pages stay open.
        deviceLogin();
        send(new EfunThirdPlatLoginOrRegCmd2(AppHost.app(), "fb-9", "", "", "android", "fb", ""));
        assertEquals("That account is bound already.", toastOf(bindFacebook));
        assertFalse(pages.isFinishing());
    }

    @Test
    public void resetPasswordChangesItAndReturnsToLogin() throws Exception {
        register("ann", "");
        // First route: index, account login, user management, then reset; every user from register
        // starts with password old-pw.
        ResetPasswordView reset = fromManager(AccountManagerView::getResetPasswordBtn, "RESET_PASSWORD");
        assertEquals("Password changed.",
                submit(reset.getInputLayoutView(), reset.getResetPasswordBtn(), "ann", "old-pw", "new-pw", "new-pw"));
        // A change returns to LOGIN and stores the new password encrypted.
        assertTrue(shown("LOGIN"));
        assertEquals("new-pw", stored("LOGIN_PASSWORD"));
        // The server must now refuse the old password with 1001 and accept the new one with 1000.
        assertEquals("1001", login("ann", "old-pw"));
        assertEquals("1000", login("ann", "new-pw"));

        // Second route, from account settings; the LOGIN page it returns to is filled with the
        // name and the newest password.
        reset = fromSetting(AccountManagerView::getResetPasswordBtn, "RESET_PASSWORD");
        assertEquals("Password changed.",
                submit(reset.getInputLayoutView(), reset.getResetPasswordBtn(), "ann", "new-pw", "next-pw", "next-pw"));
        assertTrue(shown("LOGIN"));
        assertArrayEquals(new String[] {"ann", "next-pw"},
                this.<LoginView>view("LOGIN").getInputLayoutView().getContentValues());
    }

    @Test
    public void resetPasswordChecksAndWrongOldPassword() throws Exception {
        register("ann", "");
        ResetPasswordView reset = fromManager(AccountManagerView::getResetPasswordBtn, "RESET_PASSWORD");
        BaseInputView form = reset.getInputLayoutView();
        View go = reset.getResetPasswordBtn();
        // Local checks name the first empty or mismatched field before any request; a field
        // holding only a space counts as empty.
        assertEquals(AppHost.text("toast_empty_account"), submit(form, go, "", "old-pw", "n", "n"));
        assertEquals(AppHost.text("toast_empty_old_password"), submit(form, go, "ann", " ", "n", "n"));
        assertEquals(AppHost.text("toast_empty_new_password"), submit(form, go, "ann", "old-pw", " ", "n"));
        assertEquals(AppHost.text("toast_empty_confirm_password"), submit(form, go, "ann", "old-pw", "n", " "));
        assertEquals(AppHost.text("toast_frond_behind_password_different"), submit(form, go, "ann", "old-pw", "n", "m"));
        // A wrong old password passes the local checks and is refused by the server, leaving the
        // page open.
        assertEquals("Wrong account or password.", submit(form, go, "ann", "bad-pw", "n", "n"));
        assertTrue(shown("RESET_PASSWORD"));
        // Nothing was stored and the old password still logs in.
        assertEquals("", stored("LOGIN_PASSWORD"));
        assertEquals("1000", login("ann", "old-pw"));
    }

    @Test
    public void retrievePasswordAnswersAMatchingNameAndEmail() throws Exception {
        register("bob", "bob@mail.com");
        RetrievePasswordView retrieve = fromManager(AccountManagerView::getmRetrievePasswordBtn, "FORGET_PASSWORD");
        // A matching name and email gets the server's message and returns to LOGIN, from either
        // route.
        assertEquals("Your password has been sent to your email.",
                submit(retrieve.getInputLayoutView(), retrieve.getRetrieveBtn(), "bob", "bob@mail.com"));
        assertTrue(shown("LOGIN"));

        retrieve = fromSetting(AccountManagerView::getmRetrievePasswordBtn, "FORGET_PASSWORD");
        assertEquals("Your password has been sent to your email.",
                submit(retrieve.getInputLayoutView(), retrieve.getRetrieveBtn(), "bob", "bob@mail.com"));
        assertTrue(shown("LOGIN"));
    }

    @Test
    public void retrievePasswordChecksAndMismatch() throws Exception {
        register("bob", "bob@mail.com");
        RetrievePasswordView retrieve = fromManager(AccountManagerView::getmRetrievePasswordBtn, "FORGET_PASSWORD");
        BaseInputView form = retrieve.getInputLayoutView();
        View go = retrieve.getRetrieveBtn();
        assertEquals(AppHost.text("toast_empty_account"), submit(form, go, "", "bob@mail.com"));
        assertEquals(AppHost.text("toast_empty_email"), submit(form, go, "bob", " "));
        // bob.mail.com is refused by the local email check before any request.
        assertEquals(AppHost.text("toast_email_match"), submit(form, go, "bob", "bob.mail.com"));
        // A well-formed but different email passes the local checks and is refused by the server.
        assertEquals("The account and the email do not match.", submit(form, go, "bob", "eve@mail.com"));
        assertTrue(shown("FORGET_PASSWORD"));
    }

    @Test
    public void accountBindBindsTheDeviceAndLogsIn() throws Exception {
        long uid = deviceLogin();
        // accountBind starts the login pages at the BIND page.
        EfunLoginPlatform.getInstance().accountBind(game);
        startPages();
        BindAccountView bind = view("BIND");
        // Cleared so the await below sees the login that follows the bind, not the earlier device
        // login.
        got = null;
        assertEquals("Bind success.",
                submit(bind.getInputLayoutView(), bind.getBindBtn(), "kim", "kim-pw", "kim-pw", "kim@mail.com"));
        AppHost.await(() -> got != null);
        assertEquals("1000", got.getCode());
        // The bound name keeps the device user's id, and the name and password are stored for the
        // next auto-login.
        assertEquals(uid, got.getUserId());
        assertTrue(pages.isFinishing());
        assertEquals("kim", stored("LOGIN_USERNAME"));
        assertEquals("kim-pw", stored("LOGIN_PASSWORD"));
    }

    @Test
    public void bindChecksAndRefusals() throws Exception {
        deviceLogin();
        // taken is registered first so a bind with that name reaches the server and is refused.
        register("taken", "");
        BaseInputView form = openBind().getInputLayoutView();
        View go = this.<BindAccountView>view("BIND").getBindBtn();
        // An empty email passes in these cases, so the email check applies only to a non-empty
        // value such as kim-at-mail.
        assertEquals(AppHost.text("toast_empty_account"), submit(form, go, "", "p", "p", ""));
        assertEquals(AppHost.text("toast_empty_password"), submit(form, go, "kim", " ", "p", ""));
        assertEquals(AppHost.text("toast_empty_confirm_password"), submit(form, go, "kim", "p", " ", ""));
        assertEquals(AppHost.text("toast_frond_behind_password_different"), submit(form, go, "kim", "p", "q", ""));
        assertEquals(AppHost.text("toast_email_match"), submit(form, go, "kim", "p", "p", "kim-at-mail"));
        assertEquals("The account name is taken.", submit(form, go, "taken", "p", "p", ""));
        assertTrue(shown("BIND"));
        // None of the refused binds stored a name.
        assertEquals("", stored("LOGIN_USERNAME"));
    }

    /** A device login as the game starts it; the user id the game's listener got. */
    private long deviceLogin() throws Exception {
        EfunLoginPlatform.getInstance().login(game, p -> got = p);
        // The intent the login call started is taken from the application's shadow and built as
        // the auto-login activity.
        Robolectric.buildActivity(AotuActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        AppHost.await(() -> got != null);
        // A device's first login must deliver 1000; its user id is returned to the caller.
        assertEquals("1000", got.getCode());
        return got.getUserId();
    }

    /** Builds the login pages the SDK started. */
    private void startPages() throws Exception {
        pages = Robolectric.buildActivity(PageContainer.class, AppHost.started(PageContainer.class)).setup().get();
    }

    private BindAccountView openBind() {
        // With login type 10002 the new container opens straight at BIND.
        Controls.instance().setPlatformLoginType(10002);
        pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        return view("BIND");
    }

    /** Index, account login, user management, then that button, as the player goes. */
    private <T> T fromManager(Function<AccountManagerView, View> button, String tag) {
        // view idles the main looper before each lookup, so every click's fragment transaction
        // commits before the next page is read.
        pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        this.<IndexView>view("INDEX").getBtnAccountLogin().performClick();
        this.<LoginView>view("LOGIN").getUserManagerView().performClick();
        button.apply(view("ACCOUNT_MANAGER")).performClick();
        return view(tag);
    }

    /** The game's account settings, then that button. */
    private <T> T fromSetting(Function<AccountManagerView, View> button, String tag) throws Exception {
        EfunLoginPlatform.getInstance().accountSetting(game, () -> { });
        startPages();
        button.apply(view("ACCOUNT_MANAGER")).performClick();
        return view(tag);
    }

    private boolean opens(Function<AccountManagerView, View> button, String tag) {
        // Visibility is read before the back press returns to ACCOUNT_MANAGER for the next button.
        button.apply(view("ACCOUNT_MANAGER")).performClick();
        boolean opened = shown(tag);
        pages.onBackPressed();
        return opened;
    }

    private Fragment page(String tag) {
        // Idles first so any pending fragment transaction has committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return pages.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
    }

    private boolean shown(String tag) {
        Fragment page = page(tag);
        return page != null && page.isVisible();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(String tag) {
        // Reads the BaseFragment's mView field and casts it unchecked to the caller's type, so a
        // wrong type fails only where the result is used.
        return (T) ((BaseFragment) page(tag)).mView;
    }

    private String submit(BaseInputView form, View button, String... values) throws Exception {
        // Values fill the form's fields in order, for example name, old, new and confirm password
        // on the reset page.
        form.setContentValues(values);
        return toastOf(button);
    }

    /** The toast a press shows, once the server has answered if it asks one. */
    private String toastOf(View button) throws Exception {
        // Cleared so the await waits for this press's toast rather than an older one.
        ShadowToast.reset();
        button.performClick();
        // Any toast ends the wait, which covers both local checks and server replies.
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String stored(String key) {
        // Values are stored encrypted, so they are decrypted for comparison with plain text.
        return EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(AppHost.app(), "Efun.db", key));
    }

    private static LoginParameters send(EfunCommand command) {
        // Runs the command synchronously against the preferred login URL and parses the reply into
        // LoginParameters.
        command.setPreferredUrl(EfunDynamicUrl.getUrlBean(AppHost.app()).getEfunLoginPreferredUrl());
        command.execute();
        return EfunHelper.StrToLoginParameters(command.getResponse());
    }

    private static void register(String name, String email) {
        // Every registered user gets password old-pw, which the reset tests rely on.
        send(new EfunUserRegisterCmd(AppHost.app(), name, "old-pw", email, "", "", "android"));
    }

    private static String login(String name, String password) {
        return send(new EfunUserLoginCmd(AppHost.app(), name, password, "", "")).getCode();
    }
}
