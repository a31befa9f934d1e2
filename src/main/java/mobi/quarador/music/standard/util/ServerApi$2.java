package mobi.quarador.music.standard.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import quarador.android.a083seankingston.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.ServerSettings;

/**
 * Checks for a working connection by fetching the checknet page. The result decides whether to
 * toast, and the dialog is dismissed either way.
 */
public final class ServerApi$2 extends AsyncTask<Void, Void, Boolean> {
    final ServerApi serverApi;

    final ResponseCallback callback;

    final Context context;

    final ProgressDialog dialog;

    public ServerApi$2(ServerApi serverApi, Context context, ResponseCallback responseCallback, ProgressDialog progressDialog) {
        this.serverApi = serverApi;
        this.context = context;
        this.callback = responseCallback;
        this.dialog = progressDialog;
    }

    @Override
    protected final Boolean doInBackground(Void[] voidArr) {
        return checkNetwork();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        Boolean isRealNetwork = result;
        super.onPostExecute(isRealNetwork);
        new StringBuilder("CheckRealNetworkTask - onPostExecute - isRealNetwork: ").append(isRealNetwork).append(", context: ").append(this.context);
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
            url = new URL(ServerSettings.url("server", this.context.getString(R.string.escape_music_server_t)) + "/EM/checknet");
            urlc = (HttpURLConnection) url.openConnection();
            // Each limit is 1.5 s, so an unreachable server fails within about 3 s.
            urlc.setConnectTimeout(1500);
            urlc.setReadTimeout(1500);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String lineseparator = System.getProperty("line.separator");
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line + lineseparator);
                }
                String buffstr = buffer.toString();
                new StringBuilder("Content return: [").append(buffstr).append("]");
                // readLine drops line endings and the loop adds line.separator ("\n" on Android).
                // The body must therefore be exactly this one line, with or without a trailing
                // line break.
                if ("quarador connect success\n".equals(buffstr)) {
                    // This runs on the worker thread, not the main thread, and only when the check
                    // succeeds.
                    this.callback.onResult(buffstr);
                    isRealNetwork = true;
                }
            }
            return isRealNetwork;
        } catch (IOException e) {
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
