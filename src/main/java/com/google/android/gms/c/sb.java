/*
 * Implements the Account interface on top of a client obtained through Plus.a.
 */
package com.google.android.gms.c;

import android.os.RemoteException;

public final class sb implements com.google.android.gms.plus.Account {
   public final void clearDefaultAccount(com.google.android.gms.common.api.GoogleApiClient apiClient) {
	  com.google.android.gms.plus.internal.g client = com.google.android.gms.plus.Plus.a(apiClient, false);
	  // A null client leaves nothing to clear.
	  if(client != null) {
		 client.l();

		 try {
			client.a = null;
			((com.google.android.gms.plus.internal.d_2)client.m()).b();
		 } catch (RemoteException e) {
			// A RemoteException surfaces as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		 }
	  }
   }

   public final String getAccountName(com.google.android.gms.common.api.GoogleApiClient apiClient) {
      return com.google.android.gms.plus.Plus.a(apiClient, true).n();
   }
}
