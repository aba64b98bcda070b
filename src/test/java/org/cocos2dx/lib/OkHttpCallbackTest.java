/*
 * Exercises the engine's OkHttp bridge by filling an OkHttpConnection's fields by hand and posting
 * form bytes to the login server's user/register path. It then reads the response that
 * OkHttpCallback leaves in the connection. The cases are a first registration, a repeat of the
 * same name, a null body and a stopped server.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evretra.global.AppHost;
import com.talnora.core.tools.EfunResourceUtil;

import loginserver.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The game's OkHttp bridge, against the login server as its HTTP peer. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpCallbackTest {
    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fills a connection as the game's engine does and sends it; returns once the call is done. */
    private static OkHttpConnection post(byte[] form) throws Exception {
        OkHttpConnection conn = new OkHttpConnection();
        conn.client = new OkHttpClient();
        conn.reqBody = new StreamRequestBody(
                MediaType.parse("application/x-www-form-urlencoded"), form);
        // The URL is the efunLoginPreferredUrl string followed directly by user/register, so that
        // string must end with a slash.
        conn.builder = new Request.Builder().url(EfunResourceUtil.findStringByName(AppHost.app(),
                "efunLoginPreferredUrl") + "user/register").post(conn.reqBody);
        conn.request = conn.builder.build();
        conn.call = conn.client.newCall(conn.request);
        // enqueue runs the call on OkHttp's dispatcher threads and hands the outcome to
        // OkHttpCallback.
        conn.call.enqueue(new OkHttpCallback(conn));
        // OkHttp removes an async call from the running count only after its callback returns.
        // Reaching zero therefore means the response or failure is already recorded in conn.
        AppHost.await(() -> conn.client.dispatcher().runningCallsCount() == 0);
        return conn;
    }

    @Test
    public void responseOfTheStreamedBodyIsStored() throws Exception {
        OkHttpConnection conn = post("loginName=bridge&loginPwd=pw1&email=a%40b.c"
                .getBytes(StandardCharsets.UTF_8));
        String answer = conn.response.body().string();
        assertTrue(answer, answer.startsWith("{\"code\":\"1000\",\"message\":\"Register success.\""));
        // A second register of loginName bridge is answered with code 1002.
        answer = post("loginName=bridge&loginPwd=x".getBytes(StandardCharsets.UTF_8)).response.body().string();
        assertTrue(answer, answer.startsWith("{\"code\":\"1002\""));

        // A null body still reaches the server, which answers with code 1008.
        answer = post(null).response.body().string();
        assertTrue(answer, answer.startsWith("{\"code\":\"1008\""));
    }

    @Test
    public void failureLeavesTheResponseNull() throws Exception {
        // Stopping the server first makes the call fail to connect. Failed calls also leave the
        // dispatcher, so post still returns.
        server.stop();
        OkHttpConnection conn = post("loginName=bridge&loginPwd=pw1".getBytes(StandardCharsets.UTF_8));
        assertNull(conn.response);
    }
}
