/*
 * Turns a fetched articon listing into background downloads on the main thread. The encrypted
 * response is decrypted, checked against the literal failure reply, and parsed as JSON. Each
 * listed link that passes the filters and is not yet unpacked is queued with FileDownloader into
 * the app's files directory, with an ArticonUnzipCallback that unpacks it once the download
 * finishes.
 */
package mobi.quarador.music.aggregate;

import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;
import mobi.quarador.music.standard.util.StickerAssets;

final class ArticonResponseTask implements Runnable {
    final ArticonFetchCallback owner;
    final String responseBody;

    ArticonResponseTask(final ArticonFetchCallback owner, final String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        String jsonStr = null;
        try {
            if (!TextUtils.isEmpty(responseBody)) {
                // Decryption is only tried on a non-empty body; if it throws, jsonStr stays null
                // and the checks below skip all work.
                jsonStr = CryptoUtil.decrypt(responseBody);
            }
        } catch (Exception e) {
            Log.e("ServerContent", "onResponse1 - Exception: " + e);
        }
        // The server's plain "fail\n" reply is rejected by comparing the raw body, not the
        // decrypted text.
        if (!TextUtils.isEmpty(jsonStr) && !"fail\n".equals(responseBody)) {
            ServerContentManager manager = owner.outer;
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Items are only processed when the top-level "response" flag is true; a
                    // missing key throws JSONException and ends the run.
                    if (jsonObj.getBoolean("response")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("articon_list");
                        // A JSONException on any item, such as a missing item_link, aborts the
                        // loop, so later items in the array are not queued.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            String itemLink = jsonItem.getString("item_link");
                            if (itemLink.startsWith("http")) {
                                String fileName = itemLink.substring(itemLink.lastIndexOf("/") + 1);
                                // Accepts names of the form "a" plus three digits, word
                                // characters, "_" plus two digits, "_01" or "_02", then ".zip".
                                if (fileName.matches("^a\\d{3}\\w+_\\d{2}_0[12]\\.zip$")) {
                                    if (!StickerAssets.isAlreadyUnpacked(fileName)) {
                                        // Strips the extension, e.g. "a123abc_05_01.zip" becomes
                                        // "a123abc_05_01", which names the download target file.
                                        String outFolderName = fileName.substring(0, fileName.lastIndexOf("."));
                                        RequestQueue requestQueue = SysApplication.getInstance().getRequestQueue(manager.context);
                                        FileDownloader request = new FileDownloader(requestQueue);
                                        File file = new File(manager.context.getFilesDir(), outFolderName);
                                        try {
                                            // getCanonicalPath can throw IOException, which skips
                                            // only this item.
                                            request.add(file.getCanonicalPath(), itemLink, new ArticonUnzipCallback(manager, file));
                                        } catch (IOException e) {
                                            Log.e("ServerContent", "downloadAndUnzipArticon - IOException - ex: " + e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
