/*
 * Confirms a pending heart purchase with the server and stores the returned heart count. syncOrder
 * reads a saved order id and account from preferences and queries the server on the application's
 * executor. On a confirmed order it clears the id, refreshes the on-screen counter on the main
 * thread and writes purchase analytics. An unconfirmed order is retried through a static Handler
 * up to five times, ten seconds apart, with retryCount and the first application passed in kept as
 * shared static state. The same Handler also relays message codes 0 and 1 to a registered
 * SyncCallback.
 */
package mobi.quarador.music.standard.util.network;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public class HeartsSyncManager {
    
    /**
     * Set by the first syncOrder call and never replaced afterwards; retryTask resyncs with it.
     */
    static SysApplication application;
    static final String tag = HeartsSyncManager.class.getSimpleName();
    static SyncCallback listener;
    /**
     * Counts retries done. It is reset to 0 only when the limit is reached or cancelRetry runs,
     * not when an order is confirmed.
     */
    static int retryCount = 0;

    /**
     * Drops any pending retry and resets the count, so the next unconfirmed reply starts a full
     * series of five retries.
     */
    public static void cancelRetry() {
        handler.removeCallbacks(retryTask);
        retryCount = 0;
    }

    /**
     * Does nothing if syncOrder was never called, because no application is stored yet.
     */
    static Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (application != null) {
                String tag1 = tag;
                syncOrder(application);
            }
        }
    };

    public static void syncOrder(SysApplication application1) {
        if (application == null) {
            application = application1;
        }

        // This call works with the argument it was given, which can differ from the stored
        // application the retry task uses.
        final SysApplication app = application1;

        AppConfig config = app.dataManager;
        final SharedPreferences preferences = config.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        final ServerApi requester = config.settings;
        final Executor executor = app.executor;

        // An empty order id or no network means there is nothing to confirm, so the method returns
        // without scheduling a retry.
        final String orderId = preferences.getString("orderId", "");
        if (TextUtils.isEmpty(orderId) || !app.isNetworkAvailable) {
            return;
        }

        final Map<String, String> body = new HashMap<>();
        body.put("account", preferences.getString("userAccount", ""));
        body.put("orderid", orderId);

        final SharedPreferences.Editor finalEditor = editor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The request starts on the executor rather than on the caller's thread. Any view
                // change below is posted to the main looper instead of being done here.
                requester.queryPurchase(body, new ResponseCallback() {
                    @Override
                    public final void onResult(String result) {
                        String logTag = tag;
                        if (!TextUtils.isEmpty(result)) {
                            org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();

                            try {
                                Map<?, ?> resultMap = (Map<?, ?>) parser.parse(result);
                                // The casts expect has_order as a JSON boolean and current_heart
                                // as a number that json-simple returns as a Double.
                                boolean hasOrder = (Boolean) resultMap.get("has_order");
                                double currentHeart = (Double) resultMap.get("current_heart");

                                if (hasOrder) {
                                    // Clearing the order id ends syncing for this order. The
                                    // change takes effect only through the commit below.
                                    finalEditor.putString("orderId", "");
                                    if (app.currentActivity != null) {
                                        // The counter refresh and all the analytics writes happen
                                        // only while a current activity exists.
                                        final TextView textView = (TextView) app.currentActivity.findViewById(R.id.hearts_counter);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override public void run() {
                                                textView.setText(ServerApi.getHeartCount(preferences));
                                                AnalyticsEvents.writeData("Gmail account", preferences.getString("userAccount", ""));
                                                AnalyticsEvents.writeData("IAPValue", preferences.getString("purchase_charge", "0"));
                                                AnalyticsEvents.writeData("r_price", preferences.getString("purchase_charge", "0"));
                                                AnalyticsEvents.writeData("r_productId", preferences.getString("r_productId", ""));
                                                AnalyticsEvents.writeData("AddingHearts_iap", preferences.getString("purchase_text", "0"));
                                                AnalyticsEvents.peekInstance(); AnalyticsEvents.sendIap();
                                            }
                                        });
                                    }
                                } else if (retryCount < 5) {
                                    // order not confirmed yet: retry up to 5 times, 10 seconds apart
                                    retryCount++;
                                    // Example: once five unconfirmed replies have raised
                                    // retryCount to 5, the sixth unconfirmed reply resets it to 0
                                    // and schedules nothing.
                                    handler.postDelayed(retryTask, 10000);
                                } else {
                                    retryCount = 0;
                                }

                                // The heart count is saved from every parsed reply, confirmed or
                                // not, in the same commit as the cleared order id.
                                finalEditor.putString("Hearts", Double.toString(currentHeart));
                                finalEditor.commit();
                            } catch (org.json.simple.parser.ParseException e) {
                                String tag1 = tag;
                                StringBuilder sb = new StringBuilder();
                                sb.append("ParseException ==");
                                sb.append(e);
                            }
                        }
                    }

                });
            }
        });
    }
    
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that initializes
     * this class.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // Code 0 means sync started and 1 means sync finished; other codes are ignored.
            // setListener must run before either code is sent.
            switch (message.what) {
                case 0:
                    listener.onSyncStarted();
                    break;
                case 1:
                    listener.onSyncFinished();
                    break;
                default:
                    break;
            }
        }
        
    };


    /**
     * The message is queued, so the listener runs later on the handler's thread, not inside this
     * call.
     */
    public static void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static void setListener(SyncCallback syncCallback) {
        listener = syncCallback;
    }

}
