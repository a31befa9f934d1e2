// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public abstract class Request<T> {
    private final String url;
    protected final Listener<T> listener;
    Handler delivery;

    public Request(String url, Listener<T> listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    /** Reads the response body; runs on a network thread. */
    public abstract T handleResponse(InputStream body, long length, String charset) throws IOException;

    protected void post(Runnable r) {
        delivery.post(r);
    }
}
