package com.talnora.os.control;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.uicallback.EfunCheckHasBoundCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login helpers: third-party button order and the bound-channel check.
 */
public class EfunLoginUtil {
    private static EfunLoginUtil efunLoginUtil;

    /** Order of the Twitter / VK buttons; null: not configured in this version. */
    public String twitterOrder;
    /**
     * Both fields stay null unless a caller assigns them, since they are public.
     */
    public String vkOrder;

    private EfunLoginUtil() {
    }

    public static EfunLoginUtil getInstall() {
        // Created lazily on the first call, without locking.
        if (efunLoginUtil == null) {
            efunLoginUtil = new EfunLoginUtil();
        }
        return efunLoginUtil;
    }

    /**
     * Asks the login server which channel the user signed up with and which channels are bound
     * to it. The callback gets (source, bound) on the main thread; bound is null when nothing is
     * bound, and both are null when there is no readable answer.
     */
    public void checkHasBound(Context context, final String uid, final EfunCheckHasBoundCallback callback) {
        EfunCommand cmd = new EfunCommand() {
            @Override
            protected String requestPath() {
                return "user/checkBound";
            }

            @Override
            protected Map<String, String> requestParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", uid);
                return params;
            }
        };
        // Without a URL bean, no preferred or spare URL is set on the command.
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        if (bean != null) {
            cmd.setPreferredUrl(bean.getEfunLoginPreferredUrl());
            cmd.setSparedUrl(bean.getEfunLoginSpareUrl());
        }
        String language = Controls.instance().getAssignLanguage();
        cmd.setLanguage(language);
        // With en_US this looks up en_us_progress_msg as the command message.
        cmd.setCommandMsg(EfunResourceUtil.findStringByName(context, language.toLowerCase() + "_progress_msg"));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String source = null;
                String[] bound = null;
                String response = command.getResponse();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A missing "source" key gives null here, not "".
                        source = json.optString("source", null);
                        JSONArray array = json.optJSONArray("bound");
                        // An empty array leaves bound null, the same as a missing one.
                        if (array != null && array.length() > 0) {
                            bound = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                bound[i] = array.getString(i);
                            }
                        }
                    } catch (JSONException e) {
                        // Both are reset so a half-read answer never reaches the callback: the
                        // callback gets either everything parsed or (null, null).
                        source = null;
                        bound = null;
                    }
                }
                // This runs for every outcome, a null response included, so the caller hears back
                // exactly once per request.
                callback.onCheckFinshed(source, bound);
            }
        });
        // The context must be an Activity; any other Context throws ClassCastException here.
        EfunCommandExecute.getInstance().asynExecute((Activity) context, cmd);
    }
}
