// Replacement for the login SDK's EfunThirdAccountBindThirdAccountCmd: binds a third-party id to a
// logged-in user, POST user/thirdBind.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunThirdAccountBindThirdAccountCmd extends EfunCommand {
    private final String userId;
    private final String thirdPlateId;
    private final String thirdPlate;

    /** Context and ads names are not sent. */
    public EfunThirdAccountBindThirdAccountCmd(Context context, String userId, String thirdPlateId,
                                               String thirdPlate, String advertisersName, String partnerName) {
        this.userId = userId;
        this.thirdPlateId = thirdPlateId;
        this.thirdPlate = thirdPlate;
    }

    @Override
    protected String requestPath() {
        return "user/thirdBind";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", userId);
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        return params;
    }
}
