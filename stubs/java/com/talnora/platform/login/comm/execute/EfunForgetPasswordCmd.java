// Replacement for the login SDK's EfunForgetPasswordCmd: password retrieval by account name and
// email, POST user/forgetPassword.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunForgetPasswordCmd extends EfunCommand {
    private final String loginName;
    private final String email;

    public EfunForgetPasswordCmd(Context context, String loginName, String email) {
        this.loginName = loginName;
        this.email = email;
    }

    @Override
    protected String requestPath() {
        return "user/forgetPassword";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("loginName", loginName);
        params.put("email", email);
        return params;
    }
}
