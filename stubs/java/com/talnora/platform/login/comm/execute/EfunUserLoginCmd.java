// Replacement for the login SDK's EfunUserLoginCmd: account login, POST user/login.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunUserLoginCmd extends EfunCommand {
    private final String loginName;
    private final String loginPwd;

    /** The context and the ads names are not sent. */
    public EfunUserLoginCmd(Context context, String loginName, String loginPwd,
                            String advertisersName, String partnerName) {
        this.loginName = loginName;
        this.loginPwd = loginPwd;
    }

    @Override
    protected String requestPath() {
        return "user/login";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        return params;
    }
}
