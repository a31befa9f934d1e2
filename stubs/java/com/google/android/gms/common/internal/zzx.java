// Stand-in for Google Play services (common.internal argument checks).
package com.google.android.gms.common.internal;

public final class zzx {
    public static <T> T zzb(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
