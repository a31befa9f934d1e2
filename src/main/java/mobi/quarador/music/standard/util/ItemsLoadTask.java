/*
 * Posts the app's package name to the shop-list endpoint in the background and turns the JSON
 * array answer into VersionInfo entries. On the UI thread it then hands the ListCallback either
 * the full list or a reset.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.VersionInfo;
import mobi.quarador.music.standard.util.listener.ListCallback;
import org.json.simple.parser.JSONParser;

/**
 * Loads the heart packs on sale (/EMS/iap_list: product_name, vendor, product_id, hearts). No
 * answer or an unreadable one resets the callback.
 */
public class ItemsLoadTask extends AsyncTask<String, Void, List<VersionInfo>> {
    final ListCallback callback;

    public ItemsLoadTask(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<VersionInfo> doInBackground(String... params) {
        final List<VersionInfo> items = new ArrayList<VersionInfo>();
        // A one-slot array is used because a local captured by the anonymous callback must be
        // effectively final; the callback sets it only after every entry has parsed.
        final boolean[] loaded = new boolean[1];
        Map<String, String> request = new HashMap<String, String>();
        request.put("packagename", SysApplication.getInstance().getPackageName());
        ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/iap_list", request, new ResponseCallback() {
            @Override
            public void onResult(String result) {
                try {
                    for (Object o : (List) new JSONParser().parse(result)) {
                        Map item = (Map) o;
                        // String.valueOf turns a missing field into the text "null". For hearts
                        // that makes parseInt throw: a hearts value of 50 gives 50, but a missing
                        // one drops the whole list.
                        items.add(new VersionInfo(String.valueOf(item.get("product_name")), String.valueOf(item.get("vendor")),
                                String.valueOf(item.get("product_id")), Integer.parseInt(String.valueOf(item.get("hearts")))));
                    }
                    loaded[0] = true;
                } catch (Exception e) {
                    Log.e("ItemsLoadTask", "Exception: " + e);
                }
            }
        });
        // Null rather than an empty list marks failure, so a parse error partway through discards
        // the entries already added.
        return loaded[0] ? items : null;
    }

    @Override
    protected void onPostExecute(List<VersionInfo> items) {
        if (items == null) {
            callback.onReset();
        } else {
            callback.onLoaded(items);
        }
    }
}
