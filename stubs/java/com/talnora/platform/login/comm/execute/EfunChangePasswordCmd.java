// Replacement for the login SDK's EfunChangePasswordCmd: password change, POST user/changePassword.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunChangePasswordCmd extends EfunCommand {
    private final String loginName;
    private final String oldPwd;
    private final String newPwd;

    public EfunChangePasswordCmd(Context context, String loginName, String oldPwd, String newPwd) {
        this.loginName = loginName;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    protected String requestPath() {
        return "user/changePassword";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("loginName", loginName);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        return params;
    }
}
