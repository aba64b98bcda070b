/*
 * Lazily created single holder for the logout callback the game passes in. Each call to
 * setEfunUiLogoutCallBack replaces the callback held before, and passing null clears it.
 */
package com.talnora.os.uicallback;

/**
 * Holds the game's logout callback handed in with the account management page.
 */
public class EfunUICallBack {
    private static EfunUICallBack efunUICallBack;

    private EfunUiLogoutCallBack efunUiLogoutCallBack;

    private EfunUICallBack() {
    }

    public static EfunUICallBack getInstance() {
        if (efunUICallBack == null) {
            efunUICallBack = new EfunUICallBack();
        }
        return efunUICallBack;
    }

    public void setEfunUiLogoutCallBack(EfunUiLogoutCallBack efunUiLogoutCallBack) {
        this.efunUiLogoutCallBack = efunUiLogoutCallBack;
    }

    public interface EfunUiLogoutCallBack {
        void callback();
    }
}
