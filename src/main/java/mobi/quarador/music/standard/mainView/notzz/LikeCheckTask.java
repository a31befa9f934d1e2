/*
 * Runs a two-step hearts sync off the main thread and reports the outcome to a LikeResultListener.
 * doInBackground sends a "like_before_add" event for the stored account and takes the second
 * bracketed value of the reply as a serial. It then sends the stored "syncHearts" amount together
 * with that serial; when the returned balance is above -1, it resets "syncHearts" to "0" and marks
 * success. onPostExecute turns the boolean into onSuccess or onFailure.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.util.ResponseCallback;

final class LikeCheckTask extends AsyncTask<Void, Void, Boolean> {
    final SuperStarBoardHolder holder;

    private LikeResultListener callback;

    SharedPreferences prefs;

    protected final Boolean doInBackground(Void params[])
    {
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("account", prefs.getString("userAccount", ""));
        map.put("eventid", "like_before_add");
        final Map<String, String> baseMap = map;
        // A one-element array lets the anonymous callbacks set the value the method returns.
        final boolean[] asyncResult = new boolean[1];
        holder.heartsHelper.requestEvent(map, new ResponseCallback() {
            public void onResult(String result)
            {
                if(!TextUtils.isEmpty(result))
                {
                    String sn = holder.heartsHelper.parseBracketed(result)[1];
                    if(!TextUtils.isEmpty(sn))
                    {
                        // The second request reuses the same map, so it carries the account and
                        // eventid as well as sn and add.
                        baseMap.put("sn", sn);
                        baseMap.put("add", holder.heartsHelper.getAmount(prefs, "syncHearts"));
                        holder.heartsHelper.addSticker(baseMap, new ResponseCallback() {
                            public void onResult(String result)
                            {
                                int diff;
                                String balance = holder.heartsHelper.parseBracketed(result)[1];
                                diff = (new BigDecimal(balance)).
                                    compareTo(new BigDecimal(-1));
                                // compareTo yields 1 only when the balance is greater than -1. A
                                // balance of "5" gives 1 and clears syncHearts, while "-1" gives 0
                                // and "-3" gives -1, and both of those leave the result false.
                                if(diff != 1)
                                {
                                    return ;
                                } else
                                {
                                    android.content.SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("syncHearts", "0");
                                    editor.commit();
                                    asyncResult[0] = true;
                                    return ;
                                }
                            }
                        });
                    }
                }
            }
        });

        // Returns whatever asyncResult holds at this point, which is false unless the success
        // branch above has already run.
        return asyncResult[0];
    }

    protected final void onPostExecute(Boolean result)
    {
        // With no listener, the result is dropped.
        if(callback != null)
            if(result.booleanValue())
                callback.onSuccess();
            else
                callback.onFailure();
    }

    public LikeCheckTask(SuperStarBoardHolder superstarboardholder, LikeResultListener l)
    {
        super();
        holder = superstarboardholder;
        callback = l;
        prefs = PreferenceManager.getDefaultSharedPreferences(superstarboardholder.app);
    }
};
