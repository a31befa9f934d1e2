package com.google.android.gms.c;

import android.os.RemoteException;

public final class sb implements com.google.android.gms.plus.a_2 {
   public final void a(com.google.android.gms.common.api.i apiClient) {
	  // With false the result can be null, and then nothing is done.
	  com.google.android.gms.plus.internal.g client = com.google.android.gms.plus.d_2.a(apiClient, false);
	  if(client != null) {
		 client.l();

		 try {
			client.a = null;
			((com.google.android.gms.plus.internal.d_2)client.m()).b();
		 } catch (RemoteException e) {
			// Rethrown unchecked, so callers see no checked exception.
			throw new IllegalStateException(e);
		 }
	  }
   }

   public final String b(com.google.android.gms.common.api.i apiClient) {
      return com.google.android.gms.plus.d_2.a(apiClient, true).n();
   }
}
