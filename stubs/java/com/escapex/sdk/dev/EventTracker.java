// Stand-in for the escapex usage-statistics SDK: collects the app's statistics in numbered slots
// and named extras, and submits them with the device, app, user and config to the data server:
// POST {dataServerUrl}/eventLog/{deviceTag}/{appTag} as form fields (slot0..slot9, the extras by
// name, config, account, newUser, clicks, extra). Each submitted form is also kept in `submitted`.
package com.escapex.sdk.dev;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventTracker {
    public static String deviceTag;
    public static String appTag;
    public static String deviceModel = Build.MODEL;
    public static String appName;
    public static String appVersion;
    public static final List<String> submitted = new ArrayList<>();

    private static final String[] slots = new String[10];
    private static final Map<String, String> extras = new LinkedHashMap<>();
    private static String configData;
    private static String userAccount;
    private static boolean newUser;
    private static int clicks;

    public static synchronized void init(Context context) {
        String pkg = context.getPackageName();
        appTag = "A." + pkg.substring(pkg.lastIndexOf('.') + 1);
        deviceTag = "D." + DeviceIds.forNewUser(context);
        deviceModel = Build.MODEL;
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    public static synchronized void setNewUser(boolean isNewUser) {
        newUser = isNewUser;
    }

    public static synchronized void setUserAccount(String account) {
        userAccount = account;
    }

    public static synchronized void setSlot(int slot, String data) {
        slots[slot] = data;
    }

    public static synchronized void setExtra(String name, String data) {
        extras.put(name, data);
    }

    public static synchronized void setConfigData(String data) {
        configData = data;
    }

    public static synchronized void trackClick() {
        clicks++;
    }

    /** Drops what is collected and not yet submitted. */
    public static synchronized void flush() {
        java.util.Arrays.fill(slots, null);
        extras.clear();
        clicks = 0;
    }

    /** Sends what is collected to the data server on a background thread, then starts anew. */
    public static synchronized void submit(String extra, String dataServerUrl) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            add(form, "slot" + i, slots[i]);
        }
        for (Map.Entry<String, String> e : extras.entrySet()) {
            add(form, e.getKey(), e.getValue());
        }
        add(form, "config", configData);
        add(form, "account", userAccount);
        add(form, "newUser", String.valueOf(newUser));
        add(form, "clicks", String.valueOf(clicks));
        add(form, "extra", extra);
        final String body = form.toString();
        final String url = dataServerUrl + "/eventLog/" + deviceTag + "/" + appTag;
        submitted.add(body);
        flush();
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body);
            }
        }, "EventTracker").start();
    }

    private static void add(StringBuilder form, String name, String value) {
        if (value == null) {
            return;
        }
        try {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
        } catch (Exception e) {
            android.util.Log.w("EventTracker", "submit failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
