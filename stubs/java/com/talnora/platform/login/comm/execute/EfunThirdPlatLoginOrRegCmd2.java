// Replacement for the login SDK's EfunThirdPlatLoginOrRegCmd2: device or third-party login, which
// creates the user on first use, POST user/thirdLoginOrReg.
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunThirdPlatLoginOrRegCmd2 extends EfunCommand {
    private final String thirdPlateId;
    private final String thirdPlate;

    /** thirdPlate: "mac", "fb", "google", "twitter" or "vk". Context, ads names, platform and apps are not sent. */
    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName,
                                       String partnerName, String platForm, String thirdPlate, String apps) {
        this.thirdPlateId = thirdPlateId;
        this.thirdPlate = thirdPlate;
    }

    @Override
    protected String requestPath() {
        return "user/thirdLoginOrReg";
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        return params;
    }
}
