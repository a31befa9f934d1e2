/*
 * Fetches a reward's detail in the background while a progress dialog shows, then opens
 * DetailActivityNew with it. doInBackground asks prefUtil.getStickerDetail, and its
 * DetailResultCallback stores the answer in rewardDetail. onPostExecute reads that field after the
 * background step, so the screen opens only if a non-empty detail was stored by then. The dialog
 * is dismissed either way.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;

final class ArticonDetailOpenTask extends AsyncTask<Object, Void, Object> {
    final MainActivity activity;
    final ProgressDialog dialog;
    final Map params;
    /**
     * Starts empty, so when no detail arrives no screen opens.
     */
    String rewardDetail = "";

    ArticonDetailOpenTask(MainActivity activity, ProgressDialog progressDialog, Map map) {
        this.activity = activity;
        dialog = progressDialog;
        params = map;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        dialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        activity.prefUtil.getStickerDetail(params, new DetailResultCallback(this));
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (!TextUtils.isEmpty(this.rewardDetail)) {
            Intent intent = new Intent(activity, DetailActivityNew.class);
            intent.putExtra("rewardToDetail", this.rewardDetail);
            activity.startActivity(intent);
        }
        this.dialog.dismiss();
    }

    static final class DetailResultCallback implements ResponseCallback {
        final ArticonDetailOpenTask task;

        DetailResultCallback(ArticonDetailOpenTask task) {
            this.task = task;
        }

        @Override
        public final void onResult(String rewardDetail) {
            task.rewardDetail = rewardDetail;
        }
    }
}
