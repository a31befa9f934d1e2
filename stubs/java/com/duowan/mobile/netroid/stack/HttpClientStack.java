// Stand-in for Netroid (com.duowan.mobile.netroid), the HTTP library the app calls; not served by Maven Central.
package com.duowan.mobile.netroid.stack;

/** The stack for old platforms; here the same connection as HurlStack. */
public class HttpClientStack extends HurlStack {
    public HttpClientStack(String userAgent) {
        super(userAgent);
    }
}
