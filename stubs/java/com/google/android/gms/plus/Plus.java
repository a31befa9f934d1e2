// Stand-in for Google Play services (Google+ API): the API, its scope and its People and Account
// services, implemented by the in-tree sc and sb.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.internal.g;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new com.google.android.gms.c.sc();
    public static final Account AccountApi = new com.google.android.gms.c.sb();

    /** The Plus client of a connected GoogleApiClient; null when not connected and not required. */
    public static g a(GoogleApiClient apiClient, boolean required) {
        if (!apiClient.isConnected()) {
            if (required) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            return null;
        }
        return new g(apiClient);
    }
}
