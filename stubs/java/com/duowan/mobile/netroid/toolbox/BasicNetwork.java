// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.stack.HttpStack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BasicNetwork implements Network {
    private final HttpStack httpStack;
    private final String defaultCharset;

    public BasicNetwork(HttpStack httpStack, String defaultCharset) {
        this.httpStack = httpStack;
        this.defaultCharset = defaultCharset;
    }

    @Override
    public <T> T performRequest(Request<T> request) throws NetroidError {
        HttpURLConnection conn = null;
        try {
            conn = httpStack.performRequest(request);
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 fails at once as a plain NetroidError, and no attempt
            // is repeated; Netroid's BasicNetwork retries under the request's retry policy.
            if (status < 200 || status > 299) {
                throw new NetroidError("HTTP " + status + " for " + request.getUrl());
            }
            try (InputStream in = conn.getInputStream()) {
                return request.handleResponse(in, conn.getContentLengthLong(), defaultCharset);
            }
        } catch (IOException e) {
            throw new NetroidError(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
