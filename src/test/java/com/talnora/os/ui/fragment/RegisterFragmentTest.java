/*
 * Drives the SDK's register page under Robolectric against the login server that AppHost starts
 * for each test. setUp resets AppHost, starts the server and installs a login listener that stores
 * its report in result. tearDown stops the server. openRegister builds a PageContainer and clicks
 * index, account login and register in turn. It drains the main looper after each click, so the
 * next page's fragment exists before view() looks it up. The tests cover a registration followed
 * by a taken name, the form checks and agreement box, and the agreement page's three close
 * buttons.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.evretra.global.AppHost;
import com.talnora.ads.appsflyer.AFUtil;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.LoginView;
import com.talnora.os.ui.view.RegisterView;
import com.talnora.os.ui.view.UseragreementView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The register page and the user agreement it links to. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    private LoginServer server;
    /**
     * Set only by the listener from setUp. It stays null until a login is reported, which is how
     * the tests tell that no request got through.
     */
    private LoginParameters result;
    /**
     * Each openRegister call replaces this with a new activity. view() and text() read it, so
     * openRegister must run first.
     */
    private PageContainer pages;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        SdkManager.setEfunLoginListener(p -> result = p);
        AppHost.device("device-1", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions from a click.
        // Without this, the next page would not be added yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the page with tag, null when that page is not shown. */
    private View view(String tag) {
        // Looks the tag up among the current stack fragment's children. A missing or hidden page
        // gives null, which is how a closed agreement page is detected.
        Fragment f = pages.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? ((ViewGroup) f.getView()).getChildAt(0) : null;
    }

    /** Opens the login pages and goes index, account login, register. */
    private RegisterView openRegister() {
        pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        idle();
        ((IndexView) view("INDEX")).getBtnAccountLogin().performClick();
        idle();
        ((LoginView) view("LOGIN")).getResgiterButtonView().performClick();
        idle();
        return (RegisterView) view("REGISTER");
    }

    private String text(String key) {
        // Keys get the en_us_ prefix, so text("toast_empty_account") reads the string
        // en_us_toast_empty_account.
        return EfunResourceUtil.findStringByName(pages, "en_us_" + key);
    }

    private static void submit(RegisterView page, String... values) {
        // Values go in form order: account, password, confirm password, email.
        page.getInputLayoutView().setContentValues(values);
        page.getRegisterBtn().performClick();
        idle();
    }

    @Test
    public void registerReachesTheGameAndATakenNameIsRefused() throws Exception {
        submit(openRegister(), "bob", "pw1234", "pw1234", "bob@mail.com");
        // The listener fires only once the server's answer is handled, so the test waits for it
        // instead of asserting right after idle.
        AppHost.await(() -> result != null);
        assertEquals("1000", result.getCode());
        assertEquals(1, result.getUserId());
        // A successful registration finishes the page activity.
        assertTrue(pages.isFinishing());
        // Stored values are encrypted. An unset key reads as "" and decrypts to "", so a missing
        // value fails the comparison instead of throwing.
        assertEquals("bob", EfunCipher.decryptEfunData(
                EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_USERNAME")));
        assertEquals("pw1234", EfunCipher.decryptEfunData(
                EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_PASSWORD")));
        // The ads listener sends the account channel's register event, once.
        assertTrue(AFUtil.getAddRegState(pages, EfunAF.AF_EFUN_REGISTER));
        // The logger writes the event name followed by " value=", so this prefix matches an event
        // named registration. The count of 1 shows it was sent once.
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyerLib").stream()
                .filter(log -> log.msg.startsWith("sendTrackingWithEvent: registration ")).count());

        // Cleared so that the assertNull below shows the refused attempt reported nothing.
        result = null;
        // This builds a new activity, so pages now points at it. It uses the same name, a new
        // password and an empty email.
        submit(openRegister(), "bob", "other1", "other1", "");
        AppHost.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The account name is taken.", ShadowToast.getTextOfLatestToast());
        assertNull(result);
        // After a refusal, the activity stays open.
        assertFalse(pages.isFinishing());
    }

    @Test
    public void formChecksAndTheAgreementBoxStopTheRequest() throws Exception {
        RegisterView page = openRegister();
        // Each row has one fault and is matched by index to toasts: empty account, whitespace-only
        // password, whitespace-only confirm, unequal passwords, and an email with no dot after the
        // @.
        String[][] inputs = {{"", "pw1", "pw1", ""}, {"bob", " ", "pw1", ""}, {"bob", "pw1", " ", ""},
                {"bob", "pw1", "pw2", ""}, {"bob", "pw1", "pw1", "bob@mail"}};
        String[] toasts = {"toast_empty_account", "toast_empty_password", "toast_empty_confirm_password",
                "toast_frond_behind_password_different", "toast_email_match"};
        for (int i = 0; i < inputs.length; i++) {
            submit(page, inputs[i]);
            assertEquals(text(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // The box starts ticked: one tap unticks it, the next ticks it again.
        page.getCheckBox().performClick();
        submit(page, "bob", "pw1", "pw1", "");
        assertEquals(text("toast_user_agreement"), ShadowToast.getTextOfLatestToast());
        // Five form toasts plus the agreement toast make six. Any further toast would mean
        // something else answered.
        assertEquals(inputs.length + 1, ShadowToast.shownToastCount());
        assertNull(result);

        page.getCheckBox().performClick();
        // Once the box is ticked again, the same input is accepted, since bob is new on this
        // test's server.
        submit(page, "bob", "pw1", "pw1", "");
        AppHost.await(() -> result != null);
        assertEquals("1000", result.getCode());
    }

    @Test
    public void agreementShowsThePrivacyPolicyAndEachButtonClosesIt() {
        String[] typed = {"bob", "pw1", "pw1", "bob@mail.com"};
        openRegister().getInputLayoutView().setContentValues(typed);
        // One round per close button: i = 0 confirm, 1 cancel, 2 finish.
        for (int i = 0; i < 3; i++) {
            ((RegisterView) view("REGISTER")).getTextView().performClick();
            idle();
            UseragreementView agreement = (UseragreementView) view("USERAGREEMENT");
            // The bundled English privacy policy is loaded from the app's assets.
            assertEquals("file:///android_asset/policy/all/en_US/privacypolicy.html",
                    shadowOf(agreement.getWebView()).getLastLoadedUrl());
            (i == 0 ? agreement.getConfirmViewBtn() : i == 1 ? agreement.getCancelViewBtn()
                    : agreement.getfinishUserAgreemBtn()).performClick();
            idle();
            assertNull(view("USERAGREEMENT"));
            // The typed values survive every round, so closing the agreement does not reset the
            // register form.
            assertArrayEquals(typed,
                    ((RegisterView) view("REGISTER")).getInputLayoutView().getContentValues());
        }
    }
}
