/*
 * Checks the PageContainer login pages under Robolectric: the index page's buttons, the back key,
 * the open page surviving a split-screen pause and resume, and Facebook login with and without a
 * permission prompt. Each test builds the container directly and idles the main looper so fragment
 * transactions commit before pages are looked up by tag. The game's result comes through the
 * listener set on SdkManager in setUp and is kept in result.
 */
package com.talnora.os.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.evretra.global.AppHost;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.view.IndexView;
import com.talnora.platform.login.comm.bean.LoginParameters;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The index page of the login pages, its back key and its Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class PageContainerTest {
    private LoginServer server;
    /**
     * Last result delivered to the SDK listener; null means the login has not ended yet.
     */
    private LoginParameters result;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
        SdkManager.setEfunLoginListener(p -> result = p);
    }

    @After
    public void tearDown() {
        server.stop();
        // Some tests set this property; clearing it keeps it from reaching the next test, where
        // its absence makes the Facebook login fail.
        System.clearProperty("efun.facebook.user");
    }

    private static PageContainer open() {
        PageContainer pages = Robolectric.buildActivity(PageContainer.class).setup().get();
        // Idling lets pending fragment transactions run so the INDEX page exists when callers look
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        return pages;
    }

    private static Fragment page(PageContainer pages, String tag) {
        Fragment f = pages.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
        // Only a visible fragment counts, so a page hidden under another one reads as absent.
        return f != null && f.isVisible() ? f : null;
    }

    private static IndexView index(PageContainer pages) {
        // The page's root view is a ViewGroup whose first child is the IndexView.
        return (IndexView) ((ViewGroup) page(pages, "INDEX").getView()).getChildAt(0);
    }

    @Test
    public void indexPageOpensAccountLoginAndBackEndsTheLoginWith1101() {
        PageContainer pages = open();
        assertTrue(index(pages).getBtnFacebookLogin().isShown());
        index(pages).getBtnAccountLogin().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(pages, "LOGIN") != null);

        // The first back press pops LOGIN back to INDEX without ending the login; only the back
        // press on INDEX delivers 1101 and finishes the container.
        pages.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(pages, "INDEX") != null);
        assertNull(result);
        assertFalse(pages.isFinishing());

        pages.onBackPressed();
        assertEquals("1101", result.getCode());
        assertTrue(pages.isFinishing());
    }

    @Test
    public void splitScreenResumeKeepsTheOpenPage() {
        ActivityController<PageContainer> controller = Robolectric.buildActivity(PageContainer.class);
        // Multi-window mode is set before setup so the container is created in split screen.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        PageContainer pages = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        index(pages).getBtnAccountLogin().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A pause and resume in split screen must leave LOGIN open; split screen is then turned
        // off and the cycle runs once more with nothing asserted after it.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(pages, "LOGIN") != null);
        shadowOf(pages).setInMultiWindowMode(false);
        controller.pause().resume();
    }

    @Test
    public void facebookLoginCreatesTheUserThenFindsIt() throws Exception {
        AppHost.device("device-1", true);
        System.setProperty("efun.facebook.user", "fb-42");
        // Two passes with the same Facebook id: the first expects 1000 and the second 1006, both
        // with user id 1 and both finishing the container.
        for (String code : new String[] {"1000", "1006"}) {
            result = null;
            PageContainer pages = open();
            index(pages).getBtnFacebookLogin().performClick();
            AppHost.await(() -> result != null);
            assertEquals(code, result.getCode());
            assertEquals(1, result.getUserId());
            assertTrue(pages.isFinishing());
        }
        // After the passes the login type fb and the Facebook id are stored for the next
        // auto-login.
        assertEquals("fb", EfunDatabase.getSimpleString(AppHost.app(), "Efun.db", "LOGIN_TYPE_KEY"));
        assertEquals("fb-42", EfunDatabase.getSimpleString(AppHost.app(), "Efun.db", "efunfbid"));
    }

    @Test
    public void facebookLoginCancelledShowsTheErrorAndStays() {
        AppHost.device("device-1", true);
        PageContainer pages = open();
        // The property is not set here, so the Facebook login fails with the error string read
        // under its en_us name and the pages stay open.
        index(pages).getBtnFacebookLogin().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EfunResourceUtil.findStringByName(pages, "en_us_toast_facebook_login_Error"),
                ShadowToast.getTextOfLatestToast());
        assertNull(result);
        assertFalse(pages.isFinishing());
    }

    @Test
    public void facebookLoginWaitsForThePermissionAnswer() throws Exception {
        // With the second device flag false, the Facebook press requests permissions with code 21
        // and delivers nothing until the answer arrives.
        AppHost.device("device-1", false);
        System.setProperty("efun.facebook.user", "fb-42");
        PageContainer pages = open();
        index(pages).getBtnFacebookLogin().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, shadowOf(pages).getLastRequestedPermission().requestCode);
        assertNull(result);

        // Granting both requested permissions through onRequestPermissionsResult lets the login go
        // on to 1000.
        pages.onRequestPermissionsResult(21, shadowOf(pages).getLastRequestedPermission()
                .requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.await(() -> result != null);
        assertEquals("1000", result.getCode());
        assertTrue(pages.isFinishing());
    }
}
