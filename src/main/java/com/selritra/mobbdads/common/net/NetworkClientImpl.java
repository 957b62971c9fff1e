/*
 * Shared network client that turns parameter objects into prioritised tasks on a thread pool. Each
 * entry point wraps the params in a BasicRequest and a FutureCall with a fixed User-agent header,
 * gives it a priority, and queues it. The submit methods return results through a Future or
 * through callbacks run on the worker thread. The request and protobuf methods post callbacks to
 * the main thread through ExecutorDelivery.
 */
package com.selritra.mobbdads.common.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkClientImpl implements NetworkClient {

    private static final int CORE_THREAD_POOL_SIZE = 5;
    private static final int MAX_THREAD_POOL_SIZE = 10;
    private static final long KEEP_ALIVE_TIME = 150;

    private static final Map<String, String> HEADER_CONFIG = new HashMap<>();
    private static final NetworkClient INSTANCE;

    static {
        // If the http.agent property is unset, string concatenation puts the text null between the
        // brackets.
        HEADER_CONFIG.put("User-agent", "DKADNetClient-[" + System.getProperty("http.agent") + "]");
        INSTANCE = new NetworkClientImpl();
    }

    public static NetworkClient get() {
        return INSTANCE;
    }

    /**
     * Per-client counter for requests without an explicit priority; it is atomic because
     * submissions can come from any thread.
     */
    private final AtomicInteger mPriority;
    private final PriorityBlockingQueue<Runnable> mQueues;
    private final ExecutorService mExecutor;
    private final ResponseDelivery mDelivery;
    private final HttpStack mNetwork;

    public NetworkClientImpl() {
        mPriority = new AtomicInteger();
        mQueues = new PriorityBlockingQueue<>();
        // The priority queue is unbounded, so ThreadPoolExecutor never grows past the five core
        // threads: at most five requests run at once and the rest wait ordered by priority. While
        // fewer than five threads exist, a new task starts a thread directly and skips the queue.
        mExecutor = new ThreadPoolExecutor(CORE_THREAD_POOL_SIZE,
                MAX_THREAD_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mQueues,
                new ThreadFactory());
        // Callbacks for request and protobuf run on the main thread.
        mDelivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        mNetwork = new HurlStack(NetSocketFactory.getSocketFactory());
    }

    @Override
    public Future<Response> get(String url) {
        return submit(NetworkParams.ofGet(url));
    }

    @Override
    public Future<Response> post(String url) {
        return submit(NetworkParams.ofPost(url));
    }

    @Override
    public Future<Response> submit(NetworkParams params) {
        // With null callbacks, FutureCall rethrows failures, so Future.get reports them.
        Request request = new BasicRequest(params, null);
        FutureCall futureCall = new FutureCall(request, mNetwork, HEADER_CONFIG);

        // Without an explicit priority, requests run in submission order.
        int priority = params.priority() < 0 ? mPriority.getAndIncrement() : params.priority();
        RequestFutureTask<Response> futureTask = new RequestFutureTask<>(futureCall, priority);

        mExecutor.execute(futureTask);
        return futureTask;
    }

    @Override
    public void submit(NetworkParams params, NetworkCallbacks callbacks) {
        // Callbacks here run on the pool thread, not the main thread.
        Request request = new BasicRequest(params, callbacks);
        FutureCall futureCall = new FutureCall(request, mNetwork, HEADER_CONFIG);

        // Explicit and counted priorities share one scale. After counted submissions 0, 1 and 2,
        // an explicit priority of 1 ranks with the second and ahead of the third.
        int priority = params.priority() < 0 ? mPriority.getAndIncrement() : params.priority();
        RequestFutureTask<Response> futureTask = new RequestFutureTask<>(futureCall, priority);

        mExecutor.execute(futureTask);
    }

    @Override
    public void request(NetworkParams params, NetworkCallbacks callbacks) {
        Request request = new BasicRequest(params, callbacks);
        FutureCall futureCall = new FutureCall(request, mNetwork, HEADER_CONFIG, mDelivery);

        int priority = params.priority() < 0 ? mPriority.getAndIncrement() : params.priority();
        RequestFutureTask<Response> futureTask = new RequestFutureTask<>(futureCall, priority);

        mExecutor.execute(futureTask);
    }

    @Override
    public void protobuf(ProtobufParams params, NetworkCallbacks callbacks) {
        Request request = new BasicRequest(params, callbacks);
        FutureCall futureCall = new FutureCall(request, mNetwork, HEADER_CONFIG, mDelivery);

        int priority = params.priority() < 0 ? mPriority.getAndIncrement() : params.priority();
        RequestFutureTask<Response> futureTask = new RequestFutureTask<>(futureCall, priority);
        mExecutor.execute(futureTask);
    }

    @Override
    public NetworkClient clone() {
        return new NetworkClientImpl();
    }
}
