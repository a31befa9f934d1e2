package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

/**
 * Uploads one file to S3 under "key/source/file name" (bucket, key, source, file path) and reports
 * its address to the manager's callback.
 */
final class UploadTask extends AsyncTask<String, Void, String> {
    final AwsManager manager;

    UploadTask(AwsManager manager) {
        this.manager = manager;
    }

    @Override
    protected String doInBackground(String... params) {
        File file = new File(params[3]);
        String key = params[1] + "/" + params[2] + "/" + System.currentTimeMillis() + "_" + file.getName();
        try {
            manager.s3Client.putObject(params[0], key, file);
            return manager.s3Client.getUrl(params[0], key).toString();
        } catch (Exception e) {
            Log.e("UploadTask", "upload failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (url != null) {
            manager.callback.onUploadSuccess(url);
        } else {
            manager.callback.onUploadFailure();
        }
    }
}
