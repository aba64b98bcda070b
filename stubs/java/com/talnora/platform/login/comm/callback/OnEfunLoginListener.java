// Replacement for the login SDK's OnEfunLoginListener: the game's callback for the end of a login.
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
    void onFinishLoginProcess(LoginParameters params);
}
