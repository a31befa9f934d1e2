package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into outputFile and publishes percent progress. doInBackground returns "DONE" on
 * success, null when cancelled, and an error message otherwise.
 */
public final class ServerApi$1 extends AsyncTask<Object, Integer, Object> {
    final ServerApi serverApi;

    final ResponseCallback callback;
    final File outputFile;

    final ProgressBar progressBar;

    final String url;

    public ServerApi$1(ServerApi serverApi, String str, File file, ResponseCallback responseCallback, ProgressBar progressBar) {
        this.serverApi = serverApi;
        this.url = str;
        this.outputFile = file;
        this.callback = responseCallback;
        this.progressBar = progressBar;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            try {
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                ServerApi.doNothing();
                // Any status other than 200 stops before the file is opened and returns the status
                // line as the result.
                if (connection.getResponseCode() != 200) {
                    new StringBuilder("Server returned HTTP ").append(connection.getResponseCode()).append(" ").append(connection.getResponseMessage());
                    ServerApi.doNothing();
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(this.outputFile);
                byte[] data = new byte[4096];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count != -1) {
                        // Cancellation is checked once per 4 KB chunk read.
                        if (!isCancelled()) {
                            total += count;
                            // getContentLength() is -1 when the size is unknown, so progress is
                            // published only for a known size. The long multiply avoids overflow:
                            // 2048 of 8192 bytes gives 25.
                            if (fileLength > 0) {
                                publishProgress(Integer.valueOf((int) ((100 * total) / fileLength)));
                            }
                            output.write(data, 0, count);
                        } else {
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
        // A cancelled task gets onCancelled instead of this, so the null from the cancel path
        // never arrives here. Only "DONE" reaches the callback, as an empty string; errors just
        // hide the bar.
        if (result.equals("DONE")) {
            this.callback.onResult("");
        }
        if (this.progressBar != null) {
            // 8 is View.GONE.
            this.progressBar.setVisibility(8);
        }
    }
}
