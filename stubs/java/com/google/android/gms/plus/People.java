// Stand-in for Google Play services (Google+ API): people, here the signed-in user's profile.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {
    default Person getCurrentPerson(GoogleApiClient apiClient) {
        return Plus.a(apiClient, true).a;
    }
}
