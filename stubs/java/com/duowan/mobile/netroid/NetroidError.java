// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
