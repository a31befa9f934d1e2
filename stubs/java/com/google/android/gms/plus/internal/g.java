// Stand-in for Google Play services (Google+ API, internal): the Plus client of one connection,
// holding the signed-in person and account.
package com.google.android.gms.plus.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class g {
    private final GoogleApiClient apiClient;
    public Person a;

    public g(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
        this.a = GoogleApiClient.signedInPerson;
    }

    /** Throws unless the client is connected. */
    public void l() {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public d_2 m() {
        return new d_2() {
            @Override
            public void b() {
                GoogleApiClient.signedInAccount = null;
                GoogleApiClient.signedInPerson = null;
                apiClient.accountName = null;
            }
        };
    }

    public String n() {
        l();
        return apiClient.accountName;
    }
}
