/*
 * Runs RestApi against a LocalServer routed on HOST and used as proxy, which counts every request
 * it receives. get wraps RestApi.get with a handler that turns the parsed UserInfoResponse into
 * "openid nickname network" or "... cache", then idles the main looper until an answer comes or 10
 * s pass. The offline test fetches once over the network, then clears the active network and
 * expects the same answer from cache while the server count stays at 1.
 */
package com.tellario.authorization.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.platform.wechat.UserInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

/**
 * The library's small HTTP client against the local server: the handlers get the parsed answer on
 * the caller's looper; a cached answer comes back when the device is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class RestApiTest {

    /**
     * Requests to this host reach the local server through the proxy.
     */
    private static final String HOST = "rest.test.example";

    /**
     * Counts each request the route handles; the offline test relies on it staying at 1.
     */
    private final AtomicInteger mRequests = new AtomicInteger();

    private final LocalServer mServer;

    public RestApiTest() throws Exception {
        // "/image" answers the bytes {1, 2, 3} as image/png; any other path answers JSON echoing
        // the openid parameter, so openid=o1 gives {"openid":"o1","nickname":"Tom"}.
        mServer = LocalServer.start(0).route(HOST, (request, response) -> {
            mRequests.incrementAndGet();
            if (request.path.equals("/image")) {
                response.bytes("image/png", new byte[]{1, 2, 3});
            } else {
                response.json("{\"openid\":\"" + request.param("openid") + "\",\"nickname\":\"Tom\"}");
            }
            return true;
        }).useAsProxy();
    }

    /**
     * Android grants the manifest's INTERNET (a normal permission) at install; Robolectric does not.
     */
    @Before
    public void grantInternet() {
        shadowOf((Application) AuthorizeSDK.getAPI().getContext()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        // Each test instance starts its own server, so each one is stopped after its test.
        mServer.stop();
    }

    @Test
    public void getDeliversTheParsedResponse() {
        List<String> results = get("o1");
        // openid o1 comes back as "o1", with nickname Tom, from the network.
        assertEquals("[o1 Tom network]", results.toString());
    }

    @Test
    public void getSyncReturnsTheBody() {
        // getSync returns the response body directly, with no handler or looper.
        assertArrayEquals(new byte[]{1, 2, 3}, RestApi.getSync("http://" + HOST + "/image"));
    }

    @Test
    public void offlineGetDeliversTheCachedResponse() {
        // A new openid per run, so no earlier cached answer can serve the first request.
        String openId = "o" + System.nanoTime();
        assertEquals("[" + openId + " Tom network]", get(openId).toString());

        ConnectivityManager manager = (ConnectivityManager) AuthorizeSDK.getAPI().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline to the library.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("[" + openId + " Tom cache]", get(openId).toString());
        // Only the first get reached the server; the second came from cache.
        assertEquals(1, mRequests.get());
    }

    private List<String> get(String openId) {
        final List<String> results = new ArrayList<>();
        RequestParams params = new RequestParams("http://" + HOST + "/sns/userinfo").add("openid", openId);
        RestApi.get(params, new HttpResponseHandler<UserInfoResponse>() {
            @Override
            public void onError(int statusCode, Throwable error) {
                results.add("error " + statusCode);
            }

            @Override
            public void onCompleted(Header[] headers, UserInfoResponse response, boolean isCache) {
                results.add(response.openid + " " + response.nickname + (isCache ? " cache" : " network"));
            }

            @Override
            public Class<UserInfoResponse> getResponseType() {
                return UserInfoResponse.class;
            }
        });
        // A wall-clock deadline of 10 s for the answer.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Handlers are delivered on the main looper, which Robolectric runs only when idled;
            // the yield lets the request thread make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Fails when the deadline passed with no handler call.
        assertTrue("no answer", !results.isEmpty());
        return results;
    }
}
