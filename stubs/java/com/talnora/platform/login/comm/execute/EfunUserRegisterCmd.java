// Replacement for the login SDK's EfunUserRegisterCmd: account registration, POST user/register.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunUserRegisterCmd extends EfunCommand {
    private final String loginName;
    private final String loginPwd;
    private final String email;

    /** email may be empty. Context, ads names and platform are not sent. */
    public EfunUserRegisterCmd(Context context, String loginName, String loginPwd, String email,
                               String advertisersName, String partnerName, String platForm) {
        this.loginName = loginName;
        this.loginPwd = loginPwd;
        this.email = email;
    }

    @Override
    protected String requestPath() {
        return "user/register";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("email", email);
        return params;
    }
}
