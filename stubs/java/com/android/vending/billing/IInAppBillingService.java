// Stand-in for the Google Play in-app billing service (IInAppBillingService, billing API 3) that
// IabHelper binds to. There is no Play Store on this host: the service runs in-process and
// Stub.asInterface hands it out for whatever binder the bind returned. It answers unpaid: a buy
// request ends as cancelled by the user, so nothing is ever owned. Only a test may set
// Stub.Proxy.paid, which then records the bought item as owned until it is consumed.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final Proxy SERVICE = new Proxy();

        /**
         * Returns the one in-process service whatever binder is passed, even null, unlike the
         * generated AIDL stub, which wraps the given binder in a proxy and gives null for a null
         * binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return SERVICE;
        }

        public static class Proxy implements IInAppBillingService {
            public static boolean paid;
            private final Map<String, String> owned = new LinkedHashMap<>();
            private long orders;

            public IBinder asBinder() {
                // No binder stands behind this service, so asBinder gives null, where a real proxy
                // returns its remote binder.
                return null;
            }

            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
            }

            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                ArrayList<String> details = new ArrayList<>();
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    // Each detail carries only productId, type and a title equal to the sku,
                    // without the price fields Google Play returns.
                    details.add(json("productId", sku, "type", type, "title", sku));
                }
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putStringArrayList("DETAILS_LIST", details);
                return bundle;
            }

            public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle bundle = new Bundle();
                if (!paid) {
                    bundle.putInt("RESPONSE_CODE", 1);
                } else if (owned.containsKey(sku)) {
                    bundle.putInt("RESPONSE_CODE", 7);
                } else {
                    long time = System.currentTimeMillis();
                    owned.put(sku, json("orderId", "GPA." + (++orders), "packageName", packageName, "productId", sku,
                            "purchaseTime", String.valueOf(time), "purchaseState", "0",
                            "developerPayload", developerPayload, "purchaseToken", sku + "." + time));
                    Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", owned.get(sku));
                    bundle.putInt("RESPONSE_CODE", 0);
                    bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, result, PendingIntent.FLAG_IMMUTABLE));
                }
                return bundle;
            }

            public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
                return bundle;
            }

            public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                for (Map.Entry<String, String> entry : owned.entrySet()) {
                    if (entry.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                        owned.remove(entry.getKey());
                        return 0;
                    }
                }
                return 8;
            }

            private static String json(String... pairs) {
                JSONObject o = new JSONObject();
                try {
                    for (int i = 0; i < pairs.length; i += 2) o.put(pairs[i], pairs[i + 1]);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                return o.toString();
            }
        }
    }
}
