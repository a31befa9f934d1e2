/*
 * Binds to the Play Store's billing service, checks in-app billing version 3 support, and then
 * serves purchase, inventory and consume calls on the bound service. startSetup must succeed
 * first: the other operations throw IllegalStateException until setupDone is set, and again after
 * dispose. A purchase spans two calls. launchPurchaseFlow starts the store's buy screen and keeps
 * the listener, and the activity must pass its result to handleActivityResult to reach it.
 * Inventory and consume calls each run on a new thread and post their result to the main-thread
 * handler.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Talks to the Play in-app billing service (API 3): setup, inventory, purchase flow and
 * consumption. Asynchronous work runs on its own thread and reports on the main thread.
 */
public class IabHelper {
    static final String TAG = "IabHelper";
    static final int REQUEST_CODE = 10001;
    /**
     * Indexed by response code, so codes 0 to 8 have a text; getResponseDesc falls back for every
     * other code.
     */
    static final String[] DESCRIPTIONS = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
            + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");

    boolean debugLog;
    public boolean setupDone;
    public boolean disposed;
    public Context context;
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    public PurchaseFinishedListener purchaseListener;
    final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging() {
        debugLog = true;
    }

    public static String getResponseDesc(int code) {
        // Example: 3 gives "3:Billing Unavailable", while the helper's own negative codes such as
        // -1001 give "-1001:Unknown IAB Helper Error".
        return code >= 0 && code < DESCRIPTIONS.length ? DESCRIPTIONS[code] : code + ":Unknown IAB Helper Error";
    }

    public void startSetup(final SetupFinishedListener listener) {
        // Setup runs once per helper; calling it again after a successful setup throws.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A helper disposed before the bind completed ignores the connection and never
                // calls the listener.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    int response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                    // Any non-zero response ends setup with that code and leaves setupDone false.
                    if (response != 0) {
                        listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (Exception e) {
                    // -1001 marks a failure of the remote call itself rather than a store
                    // response.
                    listener.onSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
                    return;
                }
                setupDone = true;
                listener.onSetupFinished(new IabResult(0, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when nothing handles the intent, reported as response 3; on
        // true the listener waits for onServiceConnected.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // Clearing the flags and references makes later operations throw in checkSetupDone rather
        // than reach an unbound service.
        setupDone = false;
        if (serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    void checkSetupDone(String operation) {
        if (!setupDone || disposed) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, PurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        if (debugLog) {
            Log.d(TAG, "Constructing buy intent for " + sku);
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
            // A non-zero code, such as 7 for an item already owned, ends the flow at once with no
            // screen shown.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The listener is kept only once the buy screen is about to start, so
            // handleActivityResult reports to the flow launched last.
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Log.e(TAG, "launchPurchaseFlow: " + e);
            // -1004 covers any failure in building or sending the buy intent.
            listener.onPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the caller, which learns this from false.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // The result belongs to this helper, so true is returned even when no listener waits for
        // it.
        if (purchaseListener == null) {
            return true;
        }
        // A missing result intent counts as error 6; an intent without a code counts as 0.
        int responseCode = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            try {
                purchaseListener.onPurchaseFinished(new IabResult(0, "Success"), new Purchase("inapp", data.getStringExtra("INAPP_PURCHASE_DATA")));
            } catch (Exception e) {
                purchaseListener.onPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
            }
        } else {
            // A user cancel always reports code 1 whatever the store sent; other failures pass the
            // store's code on.
            purchaseListener.onPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED ? 1 : responseCode, "Purchase failed"), null);
        }
        return true;
    }

    public void queryInventoryAsync(final List<String> skus, final InventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        final String packageName = context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                try {
                    // Owned purchases are read first and keyed by product id, so a later
                    // price-query failure still leaves them in the posted inventory.
                    Bundle owned = service.getPurchases(3, packageName, "inapp", null);
                    for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                        Purchase purchase = new Purchase("inapp", json);
                        inventory.mPurchaseMap.put(purchase.productId, purchase);
                    }
                    Bundle query = new Bundle();
                    // Copies the SKU list into an ArrayList, the type putStringArrayList takes.
                    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                    Bundle details = service.getSkuDetails(3, packageName, "inapp", query);
                    int response = details.getInt("RESPONSE_CODE");
                    if (response != 0) {
                        result = new IabResult(response, "Error refreshing inventory (querying prices of items).");
                    } else {
                        for (String json : details.getStringArrayList("DETAILS_LIST")) {
                            String sku = new JSONObject(json).optString("productId");
                            inventory.mSkuMap.put(sku, new SkuDetails(sku, json));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from looping over a null list from the service,
                    // ends the query with -1001 and the inventory filled so far.
                    result = new IabResult(-1001, "Error refreshing inventory: " + e);
                }
                final IabResult finalResult = result;
                // Listeners run on the main thread, whichever thread did the work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        final String packageName = context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    int response = service.consumePurchase(3, packageName, purchase.token);
                    // Response 0 is success; any other code is reported together with the product
                    // id.
                    result = response == 0 ? new IabResult(0, "Successful consume of sku " + purchase.productId)
                            : new IabResult(response, "Error consuming sku " + purchase.productId);
                } catch (Exception e) {
                    result = new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase);
                }
                final IabResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }
}
