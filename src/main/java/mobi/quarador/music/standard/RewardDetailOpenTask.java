/*
 * Opens the detail screen for one reward item from a deep link while a progress dialog is shown.
 * doInBackground asks prefUtil.getStickerList for the list, and RewardMatchCallback searches the
 * returned JSON array for the entry whose item_id equals itemId and stores it in detailJson.
 * onPostExecute starts DetailActivityNew with that JSON and records the deep link. If detailJson
 * is still empty, it opens nothing. In both cases it dismisses the dialog.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class RewardDetailOpenTask extends AsyncTask<Object, Void, Object> {
    final MainActivity activity;
    final ProgressDialog dialog;
    final String itemId;
    final Map params;
    /**
     * An empty string means no match has been stored, and onPostExecute treats it as not found.
     */
    String detailJson = "";

    RewardDetailOpenTask(MainActivity activity, ProgressDialog progressDialog, Map map, String str) {
        this.activity = activity;
        dialog = progressDialog;
        params = map;
        itemId = str;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        dialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The result travels through detailJson instead of the task's return value, so null is
        // returned.
        activity.prefUtil.getStickerList(params, new RewardMatchCallback(this));
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (!TextUtils.isEmpty(this.detailJson)) {
            Intent intent = new Intent(activity, DetailActivityNew.class);
            intent.putExtra("rewardToDetail", this.detailJson);
            activity.startActivity(intent);
            AnalyticsEvents.writeDeepLink("open_reward&rewardid", itemId);
            AnalyticsEvents.sendDeepLink();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    static final class RewardMatchCallback implements ResponseCallback {
        final RewardDetailOpenTask task;

        RewardMatchCallback(RewardDetailOpenTask task) {
            this.task = task;
        }

        @Override
        public final void onResult(String lists) {
            try {
                JSONArray array = new JSONArray(lists);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    // item_id is compared as text through toString, so a numeric 42 matches "42".
                    // A missing item_id throws a JSONException, which ends the search and is
                    // logged.
                    String object_id = object.get("item_id").toString();
                    if (task.itemId.equals(object_id)) {
                        task.detailJson = object.toString();
                        // The first matching entry wins, and later entries with the same id are
                        // ignored.
                        return;
                    }
                }
            } catch (JSONException e) {
                Log.e(task.activity.TAG, "JSONException ==" + e);
            }
        }
    }
}
