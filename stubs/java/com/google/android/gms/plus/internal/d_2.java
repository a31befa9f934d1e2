// Stand-in for Google Play services (Google+ API, internal): the Plus service of a connection.
package com.google.android.gms.plus.internal;

import android.os.RemoteException;

public interface d_2 {
    /** Forgets the default account, signing the user out. */
    void b() throws RemoteException;
}
