// Stand-in for the MoPub SDK (com.mopub.nativeads): targeting parameters of an ad request.
package com.mopub.nativeads;

public class RequestParameters {
    private final String keywords;

    private RequestParameters(Builder builder) {
        keywords = builder.keywords;
    }

    public static final class Builder {
        private String keywords;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
