// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on a pool of network threads and delivers the outcome on the main thread. */
public class RequestQueue {
    public static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final Network network;
    private final int threadPoolSize;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public RequestQueue(Network network, int threadPoolSize) {
        this.network = network;
        this.threadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
    }

    /**
     * add starts the thread pool itself, so a request runs even if start() was never called; in
     * Netroid, as in Volley, queued requests wait until start() is called.
     */
    public <T> Request<T> add(final Request<T> request) {
        start();
        request.delivery = delivery;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = network.performRequest(request);
                    request.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.listener != null) request.listener.onSuccess(result);
                        }
                    });
                } catch (final NetroidError e) {
                    request.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.listener != null) request.listener.onError(e);
                        }
                    });
                }
            }
        });
        return request;
    }
}
