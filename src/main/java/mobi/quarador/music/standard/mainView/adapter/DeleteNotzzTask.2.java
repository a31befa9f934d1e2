package mobi.quarador.music.standard.mainView.adapter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Sends the delete request off the main thread.
 */
final class DeleteNotzzTask extends AsyncTask<Object, Void, Object> {
    final NotzzListAdapter outer;
    final long notzzId;

    DeleteNotzzTask(NotzzListAdapter outer, long notzzId) {
        this.outer = outer;
        this.notzzId = notzzId;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        Map<String, String> postDataMap = new HashMap<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(outer.app);
        // The account comes from the "userAccount" preference, or from settings.getUserAccount
        // when that is empty.
        String account = preferences.getString("userAccount", "");
        if (TextUtils.isEmpty(account)) {
            account = ((SysApplication)outer.context.getApplicationContext())
                    .dataManager.settings
                    .getUserAccount(PreferenceManager.getDefaultSharedPreferences(outer.context));
        }
        postDataMap.put("account", account);
        postDataMap.put("notzzid", String.valueOf(notzzId));
        outer.appData.settings.deleteNotification(postDataMap, new DeleteNotzzCallback(this));
        // Nothing is returned or done afterwards; DeleteConfirmCallback updates the list without
        // waiting.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
