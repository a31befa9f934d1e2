// Stand-in for Google Play services (Google+ API): the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    void clearDefaultAccount(GoogleApiClient apiClient);

    String getAccountName(GoogleApiClient apiClient);
}
