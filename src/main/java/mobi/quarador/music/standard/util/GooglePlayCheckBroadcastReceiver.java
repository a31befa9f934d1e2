/*
 * Refreshes the play panel's button with the number of checked entries whenever either of two
 * check broadcasts arrives. Both actions take the same path: fetch the DAO, and if MainActivity's
 * static playPanel exists, pass it countChecked(). Any other action does nothing.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.database.GooglePlayDownloadDao;
import mobi.quarador.music.standard.MainActivity;

public class GooglePlayCheckBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = GooglePlayCheckBroadcastReceiver.class.getSimpleName();

    private GooglePlayDownloadDao googlePlayHelper;


    @Override
    public void onReceive(Context context, Intent intent)
    {
        new StringBuilder("onReceive, intent Action==").append(intent.getAction());
        // The DAO is looked up again on every broadcast and kept in a field, so the count is
        // always read fresh.
        googlePlayHelper = GooglePlayDownloadDao.getInstance(context);

        if (intent.getAction().equals(IntentActions.googlePlayCheckAction))
        {
            // A null static panel means no screen is showing it, so the update is skipped and not
            // queued.
            if (MainActivity.playPanel != null)
                MainActivity.playPanel.setBtnGPCheck(googlePlayHelper.countChecked());
        }
        else if (intent.getAction().equals(IntentActions.googlePlayCheckDeleteAction))
        {
            if (MainActivity.playPanel != null)
                MainActivity.playPanel.setBtnGPCheck(googlePlayHelper.countChecked());
        }
    }
}
