package com.talnora.os.util;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunHelper {

    /**
     * Reads the login server's answer ({"code","message","userId","timestamp","sign"}).
     *
     * @return null for a null or unreadable answer; fields missing from it keep their defaults
     */
    public static LoginParameters StrToLoginParameters(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            LoginParameters params = new LoginParameters();
            // Each field is guarded by has(), so a partial answer still parses.
            if (json.has("code")) {
                params.setCode(json.getString("code"));
            }
            if (json.has("message")) {
                params.setMessage(json.getString("message"));
            }
            if (json.has("userId")) {
                // getLong accepts a number or a numeric string. Anything else throws, and the
                // whole answer then reads as null.
                params.setUserId(json.getLong("userId"));
            }
            if (json.has("timestamp")) {
                params.setTimestamp(json.getLong("timestamp"));
            }
            if (json.has("sign")) {
                params.setSign(json.getString("sign"));
            }
            return params;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The account name as sent to the server: trimmed, "" for null.
     */
    public static String getUserName(Context context, String userName) {
        // Surrounding spaces are dropped, e.g. "  bob " gives "bob".
        return userName == null ? "" : userName.trim();
    }

    /**
     * Stores the last account name in "Efun.db".
     */
    public static void saveUserName(Context context, String userName) {
        // Stored in the same trimmed form that is sent to the server.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_LAST_USERNAME", getUserName(context, userName));
    }
}
