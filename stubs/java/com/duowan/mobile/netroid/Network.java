// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid;

/** Performs one request over the wire and returns its parsed result. */
public interface Network {
    <T> T performRequest(Request<T> request) throws NetroidError;
}
