package com.talnora.os.control;

import android.app.Activity;
import android.content.Context;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.ui.view.base.EfunTwitterButton;

/**
 * Shared state of the login pages: the context and activity in use, the sign-in helpers and the
 * switches this version ships with.
 */
public class Controls {
    /**
     * There is one instance per process. It holds the last context and activity set until they are
     * replaced.
     */
    private static Controls controls;

    private boolean textViewColor;
    private Context context;
    private Activity activity;
    /** 10001 = account management page, 10002 = bind page; 0 = normal login pages. */
    private int platformLoginType = 0;
    /**
     * Fixed to en_US with no setter. EfunLoginUtil lowercases it and looks up the resource
     * en_us_progress_msg.
     */
    private String assignLanguage = "en_US";
    private EfunTwitterButton twitterLoginButton;
    private EfunFacebookProxy efunFacebookProxy;
    private GoogleSignIn googleSignIn;
    /**
     * None of these three arrays is assigned in this class, so their getters return null.
     */
    private String[] googleVlues;
    private String[] values;
    private String[] twvalues;
    /** Backing out of the bind page a mac login opened goes to the login page. */
    private boolean backPageContainerActivtiy;

    private Controls() {
    }

    public static Controls instance() {
        if (controls == null) {
            controls = new Controls();
        }
        return controls;
    }

    public boolean getTextViewColor() {
        return textViewColor;
    }

    public void setTextViewColor(boolean textViewColor) {
        this.textViewColor = textViewColor;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getPlatformLoginType() {
        return platformLoginType;
    }

    /**
     * StackFragment reads this once and resets it to 0 after opening the page it names.
     */
    public void setPlatformLoginType(int platformLoginType) {
        this.platformLoginType = platformLoginType;
    }

    public String getAssignLanguage() {
        return assignLanguage;
    }

    public EfunTwitterButton getTwitterLoginButton() {
        return twitterLoginButton;
    }

    public void setTwitterLoginButton(EfunTwitterButton twitterLoginButton) {
        this.twitterLoginButton = twitterLoginButton;
    }

    public EfunFacebookProxy getEfunFacebookProxy() {
        return efunFacebookProxy;
    }

    public void setEfunFacebookProxy(EfunFacebookProxy efunFacebookProxy) {
        this.efunFacebookProxy = efunFacebookProxy;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }

    public String[] getGoogleVlues() {
        return googleVlues;
    }

    public String[] getValues() {
        return values;
    }

    public String[] getTwvalues() {
        return twvalues;
    }

    /** 1: this version has no switch server, and the mac bind prompt is on. */
    public Integer getStatus() {
        // This is boxed, so compare it with equals or by unboxing rather than with == against
        // another Integer.
        return 1;
    }

    /** 1: the role name is shown after a login. */
    public int getUserSwitchEnable() {
        return 1;
    }

    public boolean getShowGoogleRecommend() {
        return false;
    }

    /** Same flag as {@link #setBackPageContainerActivtiy(boolean)}. */
    public void setMacLoginBackLogin(boolean macLoginBackLogin) {
        this.backPageContainerActivtiy = macLoginBackLogin;
    }

    public boolean isBackPageContainerActivtiy() {
        return backPageContainerActivtiy;
    }

    public void setBackPageContainerActivtiy(boolean backPageContainerActivtiy) {
        this.backPageContainerActivtiy = backPageContainerActivtiy;
    }
}
