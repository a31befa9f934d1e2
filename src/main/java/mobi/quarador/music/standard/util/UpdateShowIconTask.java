/*
 * Runnable posted after a notify reply is stored; it shows the play panel's notice icon only when
 * a newer version is reported and the panel exists.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;

final class UpdateShowIconTask implements Runnable {
    final UpdateChecker owner;

    UpdateShowIconTask(UpdateChecker checker) {
        owner = checker;
    }

    @Override public void run() {
        if (UpdateChecker.peekInstance().hasNewVersion() && MainActivity.playPanel != null) {
            MainActivity.playPanel.findViewById(R.id.iconNoti).setVisibility(View.VISIBLE);
        }
    }
}
