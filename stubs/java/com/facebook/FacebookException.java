// Stand-in for the Facebook Android SDK: its runtime error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
