/*
 * Runs a NetworkClient, built through RxNetworkClient's builder with OkHttp, a Gson converter and
 * a cache dir, against a LocalServer that answers two example hosts. setUp fills a 150 KiB byte
 * pattern and registers two routes: one echoes cmd, token, the uploaded image and a hit counter as
 * JSON, the other serves the pattern as a zip. It then adds an interceptor to the client. Each
 * test hands the client a Recorder, which is both the callback and the source of the result type,
 * and waits on it with await, which idles Robolectric's main looper so posted callbacks run. The
 * hit counter lets the cache test tell a network answer from a cached one.
 */
package com.selritra.common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.selritra.common.network.callback.Callback;
import com.selritra.common.network.callback.ProgressCallback;
import com.selritra.common.network.callback.ResultTypeCallback;
import com.selritra.common.network.exception.NetworkException;
import com.selritra.common.network.rxadapter.RxNetworkClient;
import com.selritra.common.network.volley.Request;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

/**
 * The network client as the library's NetworkApi builds it (OkHttp client, converter, cache dir,
 * an interceptor adding extra params), against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private static final String API = "http://api.net.example/s/api";
    /**
     * The result type the Recorders report, so the converter turns the echoed JSON object into a
     * Map of strings; the anonymous TypeToken subclass keeps the generic arguments at runtime.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    /**
     * Counts requests that reached the api route; the route lambda writes it and the cache test
     * reads it, so it is atomic.
     */
    private final AtomicInteger mApiHits = new AtomicInteger();
    /**
     * 150 * 1024 = 153600 bytes; the download test expects more than one progress report for it
     * and checks every report's total against this length.
     */
    private final byte[] mFontZip = new byte[150 * 1024];
    private LocalServer mServer;
    private NetworkClient mClient;

    @Before
    public void setUp() throws Exception {
        // A non-constant pattern (i * 31 cut to a byte), so a reordered or truncated download
        // fails assertArrayEquals.
        for (int i = 0; i < mFontZip.length; i++) {
            mFontZip[i] = (byte) (i * 31);
        }
        // Port 0 asks for any free port.
        mServer = LocalServer.start(0).route("api.net.example", (request, response) -> {
            // Incremented before answering, so the first request sees hit 1; the number is echoed
            // so a cached answer shows its old value.
            int hit = mApiHits.incrementAndGet();
            // Null when no file part named image came; it is then echoed as an empty string.
            byte[] file = request.files.get("image");
            // All values are echoed as JSON strings, so the reply fits MAP_TYPE; token is present
            // only if the interceptor added it.
            response.json("{\"cmd\":\"" + request.param("cmd") + "\",\"token\":\"" + request.param("token")
                    + "\",\"image\":\"" + (file == null ? "" : new String(file, StandardCharsets.UTF_8))
                    + "\",\"hit\":\"" + hit + "\"}");
            return true;
        }).route("cdn.net.example", (request, response) -> {
            response.bytes("application/zip", mFontZip);
            return true;
        }).useAsProxy();
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "network");
        mClient = RxNetworkClient.newRxBuilder(RuntimeEnvironment.getApplication())
                .setClient(new OkHttpClient())
                .setConverter(new GsonConverter())
                .setDefaultCacheDir(cacheDir.getAbsolutePath())
                .build();
        // Runs on each request and adds token t-42 to its params, which the echo route returns so
        // the upload test can see it; a request without params gets nothing added.
        mClient.addInterceptor((request, params) -> {
            if (params != null) {
                params.add("token", "t-42");
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Records what the client hands back; results must arrive on the main thread. */
    private static class Recorder<T> implements Callback<T>, ResultTypeCallback, ProgressCallback {
        /**
         * Returned by getResultType; null for the download, whose result is a File.
         */
        final Type mType;
        boolean mStarted;
        boolean mDone;
        /**
         * Set only in onSuccess, so an error leaves it false.
         */
        boolean mOnMain;
        T mResult;
        NetworkException mError;
        /**
         * One {total, current} pair per onProgressChanged call, in call order.
         */
        final List<long[]> mProgress = new ArrayList<>();

        Recorder(Type type) {
            mType = type;
        }

        @Override
        public Type getResultType() {
            return mType;
        }

        @Override
        public void onStart() {
            mStarted = true;
        }

        @Override
        public void onSuccess(Request<T> request, T response) {
            // Read at delivery time, so a callback run on a worker thread leaves this false and
            // fails the tests that assert it.
            mOnMain = Looper.myLooper() == Looper.getMainLooper();
            mResult = response;
            mDone = true;
        }

        @Override
        public void onError(NetworkException e) {
            mError = e;
            mDone = true;
        }

        @Override
        public void onProgressChanged(long total, long current) {
            mProgress.add(new long[]{total, current});
        }

        /**
         * Polls for up to 10 s (10_000_000_000 ns), sleeping 5 ms and idling the main looper each
         * round; results posted to the main thread run only when the paused looper is idled.
         */
        Recorder<T> await() throws InterruptedException {
            long end = System.nanoTime() + 10_000_000_000L;
            while (!mDone && System.nanoTime() < end) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last idle runs anything posted with the answer; on timeout the assertion fails the
            // test.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer", mDone);
            return this;
        }
    }

    @Test
    public void postsParamsAndFilesAndDeliversTheConvertedResult() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write("PNG-BYTES".getBytes(StandardCharsets.UTF_8));
        }
        Recorder<Map<String, String>> recorder = new Recorder<>(MAP_TYPE);
        mClient.post(API, RequestParams.create().add("cmd", "Zb.upload").add("image", image), recorder);

        // onStart is expected to have run inside post, before any idling.
        assertTrue(recorder.mStarted);
        recorder.await();
        assertNull(recorder.mError);
        assertTrue(recorder.mOnMain);
        assertEquals("Zb.upload", recorder.mResult.get("cmd"));
        assertEquals("t-42", recorder.mResult.get("token"));
        assertEquals("PNG-BYTES", recorder.mResult.get("image"));
    }

    @Test
    public void downloadsAFileWithProgress() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fonts/f.zip");
        // No result type: a download's result is a File.
        Recorder<File> recorder = new Recorder<>(null);
        mClient.download("http://cdn.net.example/font/f.zip", dest.getAbsolutePath(), recorder);

        recorder.await();
        assertNull(recorder.mError);
        assertArrayEquals(mFontZip, Files.readAllBytes(recorder.mResult.toPath()));
        assertEquals(dest, recorder.mResult);
        // Every report must carry the full length as total and a current that never decreases and
        // ends at 153600.
        assertTrue(recorder.mProgress.size() > 1);
        long last = 0;
        for (long[] p : recorder.mProgress) {
            assertEquals(mFontZip.length, p[0]);
            assertTrue(p[1] >= last);
            last = p[1];
        }
        assertEquals(mFontZip.length, last);
    }

    @Test
    public void answersACachedRequestFromItsCacheWithinTheCacheTime() throws Exception {
        // Milliseconds, as the later sleep of cacheTime + 100 shows; the same cmd and params let
        // the second post match the first.
        long cacheTime = 1500;
        Recorder<Map<String, String>> first = new Recorder<>(MAP_TYPE);
        mClient.post(API, RequestParams.create().add("cmd", "Zb.getTypeList"), first, cacheTime);
        assertEquals("1", first.await().mResult.get("hit"));

        Recorder<Map<String, String>> cached = new Recorder<>(MAP_TYPE);
        mClient.post(API, RequestParams.create().add("cmd", "Zb.getTypeList"), cached, cacheTime);
        // Still hit 1, and mApiHits stays 1: the answer came from the cache, yet still on the main
        // thread.
        assertEquals("1", cached.await().mResult.get("hit"));
        assertTrue(cached.mOnMain);
        assertEquals(1, mApiHits.get());

        // Sleeping 1600 ms, past the 1500 ms cache time, forces a real request, which the server
        // counts as hit 2.
        Thread.sleep(cacheTime + 100);
        Recorder<Map<String, String>> expired = new Recorder<>(MAP_TYPE);
        mClient.post(API, RequestParams.create().add("cmd", "Zb.getTypeList"), expired, cacheTime);
        assertEquals("2", expired.await().mResult.get("hit"));
    }
}
