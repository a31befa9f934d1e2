// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid.stack;

import com.duowan.mobile.netroid.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET through HttpURLConnection with the caller's user agent. */
public class HurlStack implements HttpStack {
    private final String userAgent;

    public HurlStack(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpURLConnection performRequest(Request<?> request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("User-Agent", userAgent);
        return conn;
    }
}
