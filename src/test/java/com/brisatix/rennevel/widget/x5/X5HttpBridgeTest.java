/*
 * Sends sRequest bridge prompts from the container page and reads back what the stub server
 * recorded for each path. Only a call flagged with request_shouqianba true may carry a signature
 * header. The call helper builds the prompt JSON with a fixed store param. It then polls
 * server.lastRequest, idling the main looper between tries, because the request may reach the
 * server after the prompt has returned.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A page's HTTP call through the bridge (sRequest) reaches the server; only a call the page marks
 * as the app's own goes through the app's signed client.
 */
@RunWith(RobolectricTestRunner.class)
public class X5HttpBridgeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void pageRequest_isSignedOnlyWhenMarkedAsTheAppsOwn() throws Exception {
        StubServer server = StubServerSupport.server();
        X5RenneVelWebLoader page = X5Pages.open(server.baseUrl() + "/h5/http");

        JsonObject plain = call(page, server, "/h5api/plain", false);
        assertFalse(plain.toString(), plain.getAsJsonObject("headers").has("signature"));

        JsonObject own = call(page, server, "/h5api/own", true);
        assertTrue(own.toString(), own.getAsJsonObject("headers").has("signature"));
        // The signed call must still carry the page's params; store is the param that call adds.
        assertTrue(own.toString(), own.getAsJsonObject("params").has("store"));
    }

    /**
     * Returns the server's record of the last request to path, with headers and params objects.
     * The test fails if nothing arrives within the wait.
     */
    private static JsonObject call(X5RenneVelWebLoader page, StubServer server, String path, boolean own)
            throws InterruptedException {
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:41/sRequest?{\"url\":\"" + server.baseUrl() + path
                + "\",\"method\":\"GET\",\"params\":{\"store\":\"s-1\"},\"request_shouqianba\":" + own + "}");
        // At most 200 tries of 20 ms, about four seconds, before giving up.
        for (int i = 0; i < 200 && server.lastRequest(path) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonObject request = server.lastRequest(path);
        assertNotNull("the page's request did not reach the server", request);
        return request;
    }
}
