// Stand-in for Google Play services (common.api): the client of Google APIs. Its sign-in is the
// device's Google account: nobody is signed in unless a test signs in (signedInAccount), so a
// connection fails with SIGN_IN_REQUIRED. Callbacks are answered on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {
    /** The signed-in Google account and its profile; set only by a test that signs in. */
    public static String signedInAccount;
    public static Person signedInPerson;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public final Set<Scope> zzagh = new HashSet<>();
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connecting;
    private boolean connected;
    public String accountName;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                // Success depends only on signedInAccount, and the APIs and scopes added to the
                // builder are never checked.
                if (signedInAccount == null) {
                    for (OnConnectionFailedListener l : new ArrayList<>(builder.failedListeners)) {
                        // The result carries no resolution, so hasResolution() is false and
                        // startResolutionForResult does nothing, unlike the library's
                        // SIGN_IN_REQUIRED result, which carries a resolution intent.
                        l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
                    }
                } else {
                    connected = true;
                    accountName = signedInAccount;
                    for (ConnectionCallbacks c : new ArrayList<>(builder.callbacks)) {
                        c.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
