package com.talnora.os.control;

/**
 * Holds whether the player has logged out since the last login.
 */
public class EfunAutoIsLogin {
    private static EfunAutoIsLogin efunAutoIsLogin;

    /**
     * This is only ever written; it stays false until setLogout is called.
     */
    private boolean logout;

    private EfunAutoIsLogin() {
    }

    public static EfunAutoIsLogin getInstance() {
        // Created lazily on the first call, without locking.
        if (efunAutoIsLogin == null) {
            efunAutoIsLogin = new EfunAutoIsLogin();
        }
        return efunAutoIsLogin;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
