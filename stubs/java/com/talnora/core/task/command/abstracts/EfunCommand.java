// Replacement for the SDK core's EfunCommand: one request to the login server, a form POST to
// <preferredUrl><requestPath()>, or to the spare URL when the preferred one is empty or fails.
package com.talnora.core.task.command.abstracts;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class EfunCommand {

    private static final int TIMEOUT_MS = 10000;

    private String commandMsg;
    private String preferredUrl;
    private String sparedUrl;
    private String language;
    private String gameCode;
    private String gameShortName;
    private String appPlatform;
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private EfunCommandCallBack callback;
    private String response;

    /** The request path after the base URL, e.g. "user/login". */
    protected abstract String requestPath();

    /** The form fields to send; null values are sent as "". */
    protected abstract Map<String, String> requestParams();

    /**
     * Posts the form to the preferred URL, and to the spare URL when the preferred one is empty or
     * fails (I/O error or a status other than 200); keeps the answer's body, null when both fail.
     * Blocking: call it off the main thread.
     */
    public void execute() {
        response = null;
        if (!TextUtils.isEmpty(preferredUrl)) {
            try {
                response = post(preferredUrl + requestPath());
                return;
            } catch (IOException e) {
                Log.w("efun", "preferred url failed: " + e);
            }
        }
        if (!TextUtils.isEmpty(sparedUrl)) {
            try {
                response = post(sparedUrl + requestPath());
            } catch (IOException e) {
                Log.w("efun", "spare url failed: " + e);
            }
        }
    }

    private String post(String url) throws IOException {
        StringBuilder form = new StringBuilder();
        Map<String, String> params = requestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** The answer's body from the last execute(), null when no request got an answer. */
    public String getResponse() {
        return response;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameShortName(String gameShortName) {
        this.gameShortName = gameShortName;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }
}
