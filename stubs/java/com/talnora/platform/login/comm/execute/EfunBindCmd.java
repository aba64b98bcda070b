// Replacement for the login SDK's EfunBindCmd: gives the user known by a device or third-party id an
// account name, password and email, POST user/bind.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunBindCmd extends EfunCommand {
    private final String thirdPlateId;
    private final String loginName;
    private final String loginPwd;
    private final String email;
    private final String thirdPlate;

    /** Context, platform and ads names are not sent. */
    public EfunBindCmd(Context context, String thirdPlateId, String loginName, String loginPwd,
                       String email, String thirdPlate, String platForm,
                       String advertisersName, String partnerName) {
        this.thirdPlateId = thirdPlateId;
        this.loginName = loginName;
        this.loginPwd = loginPwd;
        this.email = email;
        this.thirdPlate = thirdPlate;
    }

    @Override
    protected String requestPath() {
        return "user/bind";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("email", email);
        return params;
    }
}
