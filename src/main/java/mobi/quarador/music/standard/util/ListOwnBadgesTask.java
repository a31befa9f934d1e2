package mobi.quarador.music.standard.util;

import java.util.ArrayList;
import java.util.TimerTask;

import mobi.quarador.music.standard.util.badge.BadgeClient;
import mobi.quarador.music.standard.util.callback.ResultListCallback;
import mobi.quarador.music.standard.util.item.BadgeInfo;

/**
 * Queries the user's status (/EMS/qry), then hands over the badges the user holds. With no answer
 * to the query the list is empty.
 */
public class ListOwnBadgesTask extends TimerTask {
    final String account;
    final String packageName;
    final ResultListCallback callback;

    public ListOwnBadgesTask(String account, String packageName, ResultListCallback callback) {
        this.account = account;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (BadgeClient.queryStatus(account, packageName) == null) {
            callback.onResults(new ArrayList<BadgeInfo>());
        } else {
            callback.onResults(ListBadgesTask.fetch(account, packageName, true));
        }
    }
}
