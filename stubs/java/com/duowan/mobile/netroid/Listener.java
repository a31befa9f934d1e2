// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid;

/** Receives a request's outcome on the main thread. */
public abstract class Listener<T> {
    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
