/*
 * Talks to the app's backend and reads a few user values kept in SharedPreferences. Each request
 * method builds a fresh map, mostly from the caller's parameters, and adds the app's package name.
 * It then passes the map to sendPostEncrypt, which encrypts each key and value, posts them as a
 * form to the base URL plus an endpoint path, and hands the decrypted reply to a ResponseCallback.
 * Static helpers read account, heart and play-time values. Two AsyncTask subclasses download a
 * file with progress and probe whether the server is really reachable.
 */
package mobi.quarador.music.standard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import quarador.android.a083seankingston.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.ServerSettings;

public class ServerApi {
    private static boolean debug;
    /**
     * Single shared instance, built by the first getInstance call and kept for the process.
     */
    private static ServerApi instance;
    public static String TAG = ServerApi.class.getSimpleName();
    /**
     * Base URL read from SysApplication when the singleton is built; every request method appends
     * its endpoint path to it.
     */
    public static String serverUrl;
    /**
     * Context from the first getInstance call; it supplies the package name sent with each request
     * and the AccountManager lookup.
     */
    public Context context = null;

    private ServerApi(boolean isDebug, Context context) {
        debug = isDebug;
        this.context = context;
        serverUrl = SysApplication.getServerBaseUrl();
    }

    /**
     * Synchronized so two threads cannot both build an instance; only the first call's isDebug and
     * context are used, and later arguments are ignored.
     */
    public static synchronized ServerApi getInstance(boolean isDebug, Context context) {
        if (instance == null) {
            instance = new ServerApi(isDebug, context);
        }
        return instance;
    }

    /**
     * As in the request methods below, a key absent from parameters is put as null, not left out.
     * The callback runs only if the post succeeds and the reply is not "fail", so on failure the
     * caller gets no call at all.
     */
    public final void queryStatus(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // The post runs synchronously on this thread. On the Android main thread the resulting
        // NetworkOnMainThreadException is caught inside sendPostEncrypt and the request quietly
        // fails, so call from a worker thread.
        sendPostEncrypt(serverUrl + "/EMS/qry", paramsToSend, callback);
    }

    public final void getUserProfile(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // Callers may choose which profile field the server returns; without one the request asks
        // for "current_heart".
        if (parameters.containsKey("response")) {
            paramsToSend.put("response", parameters.get("response"));
        } else {
            paramsToSend.put("response", "current_heart");
        }
        sendPostEncrypt(serverUrl + "/EMS/user_profile", paramsToSend, callback);
    }

    public final void getSubscriptions(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // Unlike the other requests, this one also sends the device id from SysApplication.
        paramsToSend.put("device_id", SysApplication.getInstance().getAppDeviceId());
        sendPostEncrypt(serverUrl + "/EMS/subs", paramsToSend, callback);
    }

    public final void purchaseInApp(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("orderid", parameters.get("orderid"));
        paramsToSend.put("productid", parameters.get("productid"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // orderid, productid and security are forwarded as given, so a missing one reaches the
        // server as null.
        paramsToSend.put("security", parameters.get("security"));
        sendPostEncrypt(serverUrl + "/EMS/in_app_purchase", paramsToSend, callback);
    }

    public final void queryPurchase(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("orderid", parameters.get("orderid"));
        paramsToSend.put("packagename", this.context.getPackageName());
        sendPostEncrypt(serverUrl + "/EMS/iap_qry", paramsToSend, callback);
    }

    public final void requestEvent(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("eventid", parameters.get("eventid"));
        paramsToSend.put("packagename", this.context.getPackageName());
        sendPostEncrypt(serverUrl + "/EMS/req", paramsToSend, callback);
    }

    public final void addSticker(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("add", parameters.get("add"));
        paramsToSend.put("sn", parameters.get("sn"));
        paramsToSend.put("packagename", this.context.getPackageName());
        sendPostEncrypt(serverUrl + "/EMS/add", paramsToSend, callback);
    }

    public final void getStickerList(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // Fixed version string sent to the server, the same as in getUserStickerList.
        paramsToSend.put("version", "1.86");
        sendPostEncrypt(serverUrl + "/EMS/ilist", paramsToSend, callback);
    }

    public final void getStickerDetail(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        paramsToSend.put("stickername", parameters.get("stickername"));
        sendPostEncrypt(serverUrl + "/EMS/idetail", paramsToSend, callback);
    }

    public final void deleteNotification(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        // notzzid is optional; without it the request carries only the account and package name.
        if (parameters.containsKey("notzzid")) {
            paramsToSend.put("notzzid", parameters.get("notzzid"));
        }
        sendPostEncrypt(serverUrl + "/EMS/dmo_ntz_delete", paramsToSend, callback);
    }

    public final void likeNotification(Map<String, String> parameters, final ResponseCallback callback) {
        // Without notzz_id nothing is sent and the callback is never called.
        if (parameters.containsKey("notzz_id")) {
            Map<String, String> paramsToSend = new HashMap<>();
            // The account comes from the app-wide cache, not from parameters. It is filled once
            // from preferences, the Google account or the device id, and reused after that.
            if (TextUtils.isEmpty(SysApplication.userAccount)) {
                SysApplication.userAccount = getUserAccount(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()));
            }
            paramsToSend.put("account", SysApplication.userAccount);
            paramsToSend.put("packagename", this.context.getPackageName());
            paramsToSend.put("notzz_id", parameters.get("notzz_id"));
            // like_count defaults to "1" when not given.
            paramsToSend.put("like_count", parameters.containsKey("like_count") ? parameters.get("like_count") : "1");
            if (parameters.containsKey("boost_to_id")) {
                paramsToSend.put("boost_to_id", parameters.get("boost_to_id"));
            }
            sendPostEncrypt(serverUrl + "/EMS/dmo_ntz_s_like", paramsToSend, callback);
        }
    }

    public final void getUserStickerList(Map<String, String> parameters, final ResponseCallback callback) {
        Map<String, String> paramsToSend = new HashMap<>();
        paramsToSend.put("account", parameters.get("account"));
        paramsToSend.put("packagename", this.context.getPackageName());
        paramsToSend.put("version", "1.86");
        sendPostEncrypt(serverUrl + "/EMS/uilist", paramsToSend, callback);
    }

    /**
     * Accepts an optional sign followed by any number of digits: "+12" and "-7" match, but "1.5"
     * does not. Because * allows zero digits, "" and "-" match too, and a null str throws.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches();
    }

    public static String getHeartCount() {
        return getHeartCount(SysApplication.getInstance().dataManager.preferences);
    }

    public static String getHeartCount(SharedPreferences sp) {
        // Rounding mode 1 is ROUND_DOWN, which truncates toward zero: a stored "12.9" gives "12"
        // and "-3.7" gives "-3". Stored text that is not a number throws NumberFormatException.
        return new BigDecimal(sp.getString("Hearts", "0")).setScale(0, 1).toString();
    }

    public static String getAmount(SharedPreferences sp, String hearttype) {
        // The "syncHearts" key is not read; this case always reports "0".
        if (hearttype.equals("syncHearts")) {
            return "0";
        }
        // Rounding mode 4 is ROUND_HALF_UP at two decimal places: "3.145" gives "3.15" and "7"
        // gives "7.00".
        return new BigDecimal(sp.getString(hearttype, "0")).setScale(2, 4).toString();
    }

    /**
     * Splits text of the form "name [value]": "Gold [5]" gives {"Gold ", "5"}, keeping the space
     * before the bracket. Text without both brackets gives {"", ""}.
     */
    public static String[] parseBracketed(String str) {
        String[] arrayList = {"", ""};
        if (!TextUtils.isEmpty(str) && str.contains("[") && str.contains("]")) {
            // "]" is removed from the second piece only; pieces after a second "[" come back as
            // extra elements.
            arrayList = str.trim().split("\\[");
            arrayList[1] = arrayList[1].replace("]", "");
        }
        return arrayList;
    }

    static void doNothing() {
    }

    static void logError(String error) {
        Log.e(TAG, "error: " + error);
    }

    /**
     * Returns the name of the first account of type "com.google" on the device, or "" when there
     * is none.
     */
    public final String getGoogleAccount() {
        AccountManager accountManager = AccountManager.get(this.context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        new StringBuilder("accounts ==").append(accounts.length);
        return accounts.length > 0 ? accounts[0].name : "";
    }

    public final String getAccount() {
        return getUserAccount(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()));
    }

    /**
     * Fallback order: the stored "userAccount" is used only if it is non-empty and contains "@".
     * Otherwise the first Google account is used, and if that is empty too, the app's device id.
     */
    public final String getUserAccount(SharedPreferences settings) {
        String useraccount = settings.getString("userAccount", "");
        if (TextUtils.isEmpty(useraccount) || !useraccount.contains("@")) {
            useraccount = getGoogleAccount();
            if (TextUtils.isEmpty(useraccount)) {
                useraccount = SysApplication.getInstance().getAppDeviceId();
            }
        }
        return useraccount;
    }

    /**
     * The user's settings sent with the usage statistics, e.g.
     * "switch_all_notification=true,switch_play_on_start=false".
     */
    public final String buildConfigData(SharedPreferences sp) {
        // Both switches count as true when never stored.
        return "switch_all_notification=" + sp.getBoolean("switch_all_notification", true)
                + ",switch_play_on_start=" + sp.getBoolean("switch_play_on_start", true);
    }

    public static void saveStartPlayTime(SharedPreferences sp, String time) {
        // commit() writes to storage synchronously before returning; its success flag is not
        // checked.
        sp.edit().putString("startPlayTime", time).commit();
    }

    public static String getStartPlayTime(SharedPreferences sp) {
        // Returns "" when nothing was saved, the same value clearStartPlayTime leaves behind.
        return sp.getString("startPlayTime", "");
    }

    public static void clearStartPlayTime(SharedPreferences sp) {
        // Stores "" instead of removing the key, so readers see the same value as for a time that
        // was never saved.
        sp.edit().putString("startPlayTime", "").commit();
    }

    // Posts every key and value encrypted; a reply other than "fail" is decrypted and handed to the callback.
    public static void sendPostEncrypt(String url, Map<String, String> parameters, ResponseCallback callback) {
        HttpURLConnection conn = null;
        try {
            try {
                URL pageURL = new URL(url);
                conn = (HttpURLConnection) pageURL.openConnection();
                conn.setRequestMethod("POST");
                // The 3 s limit covers connecting and each read of the reply.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                // The form body is built as encKey=encValue pairs joined with "&", in the
                // HashMap's iteration order, which is not fixed.
                StringBuilder urlParameters = new StringBuilder();
                Iterator<String> iterator = parameters.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = parameters.get(key);
                    try {
                        String encKey = CryptoUtil.encrypt(key);
                        String encValue = CryptoUtil.encrypt(value);
                        if (urlParameters.length() != 0) {
                            urlParameters.append("&");
                        }
                        // URL-encoding keeps any "&", "=" or "+" in the encrypted text from
                        // breaking the form body, and leaves only ASCII characters.
                        urlParameters.append(URLEncoder.encode(encKey, "UTF-8") + "=" + URLEncoder.encode(encValue, "UTF-8"));
                    } catch (Exception e) {
                        // A pair whose encryption fails is left out, and the rest is still sent.
                        Log.e(TAG, "sendPostEncrypt - Exception");
                    }
                }
                new StringBuilder("urlParameters: ").append(urlParameters.toString());
                conn.setDoOutput(true);
                // writeBytes writes only the low byte of each char, which loses nothing here
                // because the body is all ASCII after URL-encoding.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters.toString());
                wr.flush();
                wr.close();
                // For an HTTP status of 400 or higher, getInputStream throws an IOException, so
                // the callback is skipped.
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader bf = new BufferedReader(in);
                String retStr = "";
                // Lines are joined with no separator, so a reply of "ab", a newline, then "cd" is
                // decrypted as "abcd".
                while (true) {
                    String tmp = bf.readLine();
                    if (tmp == null) {
                        break;
                    } else {
                        retStr = retStr + tmp;
                    }
                }
                // A reply of exactly "fail" is dropped without a callback. Any other reply is
                // decrypted, and a decryption error is caught below, also without a callback.
                if (!"fail".equals(retStr)) {
                    String decStr = CryptoUtil.decrypt(retStr);
                    callback.onResult(decStr);
                }
            } catch (SocketTimeoutException e2) {
                // SocketTimeoutException is caught before IOException because it is a subclass of
                // it; placed after it, this catch would not compile.
                logError("SocketTimeoutException........");
                SysApplication.getInstance();
                SysApplication.noOp();
            } catch (IOException e3) {
                logError("IOException==" + e3);
                SysApplication.getInstance();
                SysApplication.noOp();
            } catch (Exception e4) {
                logError("Exception==" + e4);
                SysApplication.getInstance();
                SysApplication.noOp();
            }
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    logError("Exception==" + ex);
                }
            }
        }
    }

    /**
     * Downloads a URL to outputFile on a background thread, reports percent progress, and calls
     * the callback with "" only after a complete download.
     */
    public static final class FileDownloadTask extends AsyncTask<Object, Integer, Object> {
        final ServerApi serverApi;

        final ResponseCallback callback;
        final File outputFile;

        final ProgressBar progressBar;

        final String url;

        public FileDownloadTask(ServerApi serverApi, String str, File file, ResponseCallback responseCallback, ProgressBar progressBar) {
            this.serverApi = serverApi;
            this.url = str;
            this.outputFile = file;
            this.callback = responseCallback;
            this.progressBar = progressBar;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // Returns "DONE" on success, null when cancelled mid-download, or text describing an
            // HTTP status other than 200 or an exception.
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                try {
                    URL url = new URL(this.url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    ServerApi.doNothing();
                    // Any status other than 200 ends the task before the output file is opened.
                    if (connection.getResponseCode() != 200) {
                        new StringBuilder("Server returned HTTP ").append(connection.getResponseCode()).append(" ").append(connection.getResponseMessage());
                        ServerApi.doNothing();
                        return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                    }
                    // getContentLength is -1 when the length is unknown; in that case no progress
                    // is published.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    output = new FileOutputStream(this.outputFile);
                    byte[] data = new byte[4096];
                    long total = 0;
                    while (true) {
                        int count = input.read(data);
                        if (count != -1) {
                            if (!isCancelled()) {
                                total += count;
                                if (fileLength > 0) {
                                    // The percentage is computed in long so that 100 * total
                                    // cannot overflow for large files: 2048 of 8192 bytes gives
                                    // 25.
                                    publishProgress(Integer.valueOf((int) ((100 * total) / fileLength)));
                                }
                                output.write(data, 0, count);
                            } else {
                                // On cancel the download stops at the next buffer. AsyncTask then
                                // calls onCancelled rather than onPostExecute, so this null result
                                // is not seen there.
                                input.close();
                                return null;
                            }
                        } else {
                            return "DONE";
                        }
                    }
                } catch (Exception e2) {
                    ServerApi.logError("Server Exception== " + e2);
                    return e2.toString();
                }
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e4) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the main thread. Only a complete download calls the callback; an error
            // string just hides the progress bar.
            if (result.equals("DONE")) {
                this.callback.onResult("");
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks that the app server actually answers, not just that a network is connected, and shows
     * "No Internet Connection" when it does not.
     */
    public static final class CheckRealNetworkTask extends AsyncTask<Void, Void, Boolean> {
        final ServerApi serverApi;

        final ResponseCallback callback;

        final Context context;

        final ProgressDialog dialog;

        public CheckRealNetworkTask(ServerApi serverApi, Context context, ResponseCallback responseCallback, ProgressDialog progressDialog) {
            this.serverApi = serverApi;
            this.context = context;
            this.callback = responseCallback;
            this.dialog = progressDialog;
        }

        @Override
        protected final Boolean doInBackground(Void[] voidArr) {
            // Runs checkNetwork on a background thread, so the callback inside it is also called
            // off the main thread.
            return checkNetwork();
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            Boolean isRealNetwork = result;
            super.onPostExecute(isRealNetwork);
            // Any failure, timeout or unexpected reply shows the toast; the dialog is dismissed in
            // every case.
            if (!isRealNetwork.booleanValue()) {
                ToastUtils.makeCustomToast(this.context, "No Internet Connection", 1).show();
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }

        private Boolean checkNetwork() {
            URL url;
            HttpURLConnection urlc = null;
            BufferedReader reader = null;
            boolean isRealNetwork = false;
            try {
                // The URL comes from ServerSettings, given the string resource, plus
                // "/EM/checknet"; no request method is set, so this is a GET.
                url = new URL(ServerSettings.url("server", this.context.getString(R.string.escape_music_server_t)) + "/EM/checknet");
                urlc = (HttpURLConnection) url.openConnection();
                // Short 1.5 s limits keep the check from holding the dialog open for long.
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buffer = new StringBuilder();
                    // Each line gets the platform line separator, "\n" on Android. A one-line
                    // reply "quarador connect success" therefore matches whether the server ended
                    // it with "\n" or "\r\n".
                    String lineseparator = System.getProperty("line.separator");
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        buffer.append(line + lineseparator);
                    }
                    String buffstr = buffer.toString();
                    if ("quarador connect success\n".equals(buffstr)) {
                        // The callback runs here, on the background thread, and only for the exact
                        // expected reply.
                        this.callback.onResult(buffstr);
                        isRealNetwork = true;
                    }
                }
                return isRealNetwork;
            } catch (IOException e) {
                // An IOException, timeouts included, counts as no real network.
                Log.e(ServerApi.TAG, "IOException ==" + e);
                return false;
            } finally {
                try {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            new StringBuilder("IOException2: ").append(e.getMessage());
                        }
                    }
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                } catch (Exception ex) {
                    Log.e(ServerApi.TAG, "Exception ==" + ex);
                }
            }
        }
    }
}
