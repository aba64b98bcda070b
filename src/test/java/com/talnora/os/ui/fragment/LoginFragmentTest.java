/*
 * Checks account login on the LOGIN page. A right password reaches the game's listener, finishes
 * the login pages, and stores the name and password encrypted with login type efun. Empty fields
 * and a wrong password are refused with toasts and nothing stored. setUp creates alice/secret1 by
 * posting straight to the server's user/register endpoint. openLogin reaches LOGIN from INDEX,
 * idling the main looper after each step so the fragments are committed.
 */
package com.talnora.os.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.evretra.global.AppHost;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.LoginView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Account login from the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private LoginServer server;
    private LoginParameters result;
    private PageContainer pages;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        SdkManager.setEfunLoginListener(p -> result = p);
        AppHost.device("device-1", true);
        // An account on the server, made as a registration elsewhere would.
        HttpURLConnection c = (HttpURLConnection) new URL(EfunResourceUtil.findStringByName(
                AppHost.app(), "efunLoginPreferredUrl") + "user/register").openConnection();
        // setDoOutput together with writing the body sends the form as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write("loginName=alice&loginPwd=secret1".getBytes());
        // Reading the response code sends the request; 200 means the account exists before each
        // test.
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the login pages and, from the index page, the account login page. */
    private LoginView openLogin() {
        pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((IndexView) view("INDEX")).getBtnAccountLogin().performClick();
        // Idling commits the transaction the click started, so the LOGIN fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (LoginView) view("LOGIN");
    }

    private Object view(String tag) {
        // Returns the first child of the tagged fragment's root view with no visibility check.
        return ((ViewGroup) pages.getCurrentStackFragment().getChildFragmentManager()
                .findFragmentByTag(tag).getView()).getChildAt(0);
    }

    private String text(String key) {
        // The toast strings are looked up under their en_us_ prefixed names.
        return EfunResourceUtil.findStringByName(pages, "en_us_" + key);
    }

    @Test
    public void rightPasswordReachesTheGameAndIsStoredForNextTime() throws Exception {
        LoginView login = openLogin();
        // On a first open the form is empty because nothing is stored yet.
        assertArrayEquals(new String[] {"", ""}, login.getInputLayoutView().getContentValues());
        login.getInputLayoutView().setContentValues(new String[] {"alice", "secret1"});
        login.getLoginButtonView().performClick();
        AppHost.await(() -> result != null);
        assertEquals("1000", result.getCode());
        assertEquals(1, result.getUserId());
        assertTrue(pages.isFinishing());
        String user = EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_USERNAME");
        String password = EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_PASSWORD");
        // The stored values must not contain the plain name or password, yet must decrypt back to
        // them.
        assertFalse(user.contains("alice") || password.contains("secret1"));
        assertEquals("alice", EfunCipher.decryptEfunData(user));
        assertEquals("secret1", EfunCipher.decryptEfunData(password));
        assertEquals("efun", EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_TYPE_KEY"));

        // Opening the login page again fills the form from the stored credentials.
        assertArrayEquals(new String[] {"alice", "secret1"},
                openLogin().getInputLayoutView().getContentValues());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefusedOnThePage() throws Exception {
        LoginView login = openLogin();
        String[][] inputs = {{"", "secret1"}, {"alice", "  "}};
        String[] toasts = {text("toast_empty_account"), text("toast_empty_password")};
        // Each bad input is paired with its expected toast; two spaces count as an empty password.
        for (int i = 0; i < inputs.length; i++) {
            login.getInputLayoutView().setContentValues(inputs[i]);
            login.getLoginButtonView().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Exactly one toast per refused press.
        assertEquals(2, ShadowToast.shownToastCount());

        login.getInputLayoutView().setContentValues(new String[] {"alice", "wrong"});
        login.getLoginButtonView().performClick();
        // The wrong password goes to the server, and the third toast carries its answer.
        AppHost.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Wrong account or password.", ShadowToast.getTextOfLatestToast());
        assertNull(result);
        assertFalse(pages.isFinishing());
        // A failed login leaves no stored name.
        assertEquals("", EfunDatabase.getSimpleString(pages, "Efun.db", "LOGIN_USERNAME"));
    }
}
