package mobi.quarador.music.standard.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.TimerTask;

import mobi.quarador.music.standard.util.callback.RecordListCallback;
import mobi.quarador.music.standard.util.item.ItemInfo;
import mobi.quarador.music.standard.util.network.NetworkRequest;

/**
 * Downloads the app's fan board (fanboard.json: a JSON array of fans, best first) and hands its
 * rows to the callback. An unreadable board gives an empty list.
 */
public final class AccountSyncTask extends TimerTask {
    private final String userAccount;
    private final String packageName;
    private final RecordListCallback callback;

    public AccountSyncTask(String userAccount, String packageName, RecordListCallback callback) {
        this.userAccount = userAccount;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<ItemInfo> records = new ArrayList<>();
        try {
            JSONArray fans = new JSONArray(NetworkRequest.downloadFileToText(packageName.substring(packageName.lastIndexOf('.') + 1)));
            for (int i = 0; i < fans.length(); i++) {
                JSONObject fan = fans.getJSONObject(i);
                ItemInfo item = new ItemInfo();
                item.type = i + 1;
                item.name = fan.optString("nick_name");
                item.url = fan.optString("user_icon");
                item.count = fan.optInt("score");
                item.description = fan.optString("social");
                item.title = fan.optString("social_id");
                records.add(item);
            }
        } catch (Exception e) {
            // keeps the rows read so far
        }
        callback.onRecords(records);
    }
}
