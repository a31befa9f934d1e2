package mobi.quarador.music.standard;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.util.ResponseCallback;

/**
 * Keeps, as a string, the JSON array entry whose "item_id" equals the task's itemId.
 */
final class MainActivity$21$1 implements ResponseCallback {
    final MainActivity$21 task;

    MainActivity$21$1(MainActivity$21 task) {
        this.task = task;
    }

    @Override
    public final void onResult(String lists) {
        try {
            JSONArray array = new JSONArray(lists);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = (JSONObject) array.get(i);
                String object_id = object.get("item_id").toString();
                // The first match wins. With no match, or on a JSONException (logged), detailJson
                // stays "" and nothing opens.
                if (task.itemId.equals(object_id)) {
                    task.detailJson = object.toString();
                    return;
                }
            }
        } catch (JSONException e) {
            Log.e(task.activity.TAG, "JSONException ==" + e);
        }
    }
}
