/*
 * Implements the OkHttp callback that stores a completed response on the shared OkHttpConnection,
 * while a failure is only logged and leaves the response field unchanged.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OkHttpCallback implements Callback {
    OkHttpConnection http;

    public OkHttpCallback(OkHttpConnection http) {
        this.http = http;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("okHttp Failure",e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is neither read nor closed here; that is left to whoever reads http.response.
        http.response = response;
    }
}
