/*
 * Singleton that coordinates in-app purchases of heart packs. Construction loads the product list,
 * either from the application's cache or through ItemsLoadTask, and then initIab starts the
 * billing helper. The helper's setup and inventory handlers set iabReady and may call requestBoost
 * straight away. The handler objects created here read and write this instance's fields
 * (progressDialog, prefs, callback, boostSource) and the static iabHelper and handlerRunningTimes
 * directly.
 */
package mobi.quarador.music.standard.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.SyncCallback;
import mobi.quarador.music.standard.util.ItemsLoadTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class IapManager {

    /**
     * Set only after inventory is processed or when there are no products to query; until then,
     * purchase attempts only show a wait toast.
     */
    public boolean iabReady = false;

    /**
     * Purchasable packs in list order; inventory loading removes ones the store has no details
     * for, and requestBoost picks the first whose versionCode covers the shortfall.
     */
    List<VersionInfo> products;
    public static IapManager instance;

    static int handlerRunningTimes;

    /**
     * Static so the handlers can reach it; they treat null as torn down and stop.
     */
    public static IabHelper iabHelper;

    InventoryFinishedListener inventoryListener = new InventoryFinishedHandler(this);
    OnConsumeFinishedListener consumeListener = new ConsumeFinishedHandler(this);
    SyncCallback uiListener = new HeartsSyncHandler(this);
    Runnable heartsPoller = new HeartsPollTask(this);

    PurchaseCallback callback;
    BoostSource boostSource;
    int boostIndex;

    public ProgressDialog progressDialog;

    /**
     * Initialize the purchase-related data.
     */
    private IapManager(BoostSource boostSource, int boostIndex, PurchaseCallback callback) {
        products = new ArrayList<>();
        SysApplication currentApplication = SysApplication.getInstance();
        prefs = currentApplication.dataManager.preferences;
        api = currentApplication.dataManager.settings;
        context = currentApplication;

        this.boostSource = boostSource;
        this.boostIndex = boostIndex;
        this.callback = callback;

        executor = currentApplication.executor;
        List<VersionInfo> songs = SysApplication.getInstance().songs;
        if (songs != null && songs.size() > 0) {
            products.clear();
            products.addAll(songs);
            initIab();
        } else {
            ItemsLoadTask mTask = new ItemsLoadTask(new ItemsLoadCallback(this));
            mTask.execute(new String[]{});
        }
    }

    /**
     * A ready instance is reused and the new arguments are ignored; otherwise a fresh instance
     * replaces it, which restarts product loading and billing setup.
     */
    public static IapManager initInstance(BoostSource bs, int minBoost, PurchaseCallback callback) {
        if (instance == null || !instance.iabReady) {
            instance = new IapManager(bs, minBoost, callback);
        }
        return instance;
    }

    final void initIab() {
        // Cleared before setup so purchases wait until SetupFinishedHandler or
        // InventoryFinishedHandler sets it again.
        iabReady = false;
        String base64EncodedPublicKey = context.getString(R.string.base64EncodedPublicKey);

        iabHelper = new IabHelper(context, base64EncodedPublicKey);
        iabHelper.enableDebugLogging();
        iabHelper.startSetup(new SetupFinishedHandler(this));
    }

    ServerApi api;
    Executor executor;
    SharedPreferences prefs;
    Context context;

    static JSONObject toJsonObject(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.e("IAPManager", "JSONException ==" + e);
        }
        object.toString();

        return object;
    }

    private void purchaseItem(int index) {
        SysApplication.getInstance().fetchSubscriptions(new PurchaseActionListener(this, index));
    }

    public final void requestBoost(BoostSource bs, int minBoost, PurchaseCallback callback) {
        boostSource = bs;
        if (products.size() == 0) {
            ToastUtils
                    .makeCustomToast(context, "Not yet available to purchase," + "\nComing soon!", Toast.LENGTH_LONG).show();
            return;
        } else if (minBoost <= 0) {
            return;
        }
        // Stored Hearts must parse as a number. Example: minBoost 50 with 20 hearts gives diff 30;
        // with packs of 10, 40 and 100 in that order, index 1 (40) is bought.
        double diff = minBoost - Double.parseDouble(prefs.getString("Hearts", "0"));
        if (diff <= 0) {
            return;
        }
        // The callback is replaced only when a purchase will actually be started.
        this.callback = callback;
        int buyIndex = -1;
        int s = products.size();
        for (int i = 0; i < s; i++) {
            if (products.get(i).versionCode >= diff) {
                buyIndex = i;
                purchaseItem(buyIndex);
                break;
            }
        }
        // No pack covers the shortfall, so the last pack in the list is bought.
        if (buyIndex == -1) {
            buyIndex = products.size() - 1;
            purchaseItem(buyIndex);
        }
    }
}
