/*
 * Streams the URL into a ".part" file beside the target and renames it to the target only after
 * the copy has finished. onPostExecute then hides the progress bar in either case and reports the
 * path only on success.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a preview image into a file, then hides the progress bar and hands the file path to
 * the callback. A failed download leaves no file and calls nothing.
 */
public class PreviewImageTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = PreviewImageTask.class.getSimpleName();
    final String url;
    final File file;
    final ResponseCallback callback;
    final ProgressBar progressBar;

    public PreviewImageTask(ServerApi api, String url, File file, ResponseCallback callback, ProgressBar progressBar) {
        this.url = url;
        this.file = file;
        this.callback = callback;
        this.progressBar = progressBar;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Writing to a side file keeps a half-downloaded image from ever appearing under the final
        // name.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes just the n
            // bytes read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            part.delete();
            return false;
        }
        // A failed rename also counts as failure, so the callback is not called.
        return part.renameTo(file);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        progressBar.setVisibility(View.GONE);
        if (done) {
            callback.onResult(file.getPath());
        }
    }
}
