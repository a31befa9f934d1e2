/*
 * Runnable posted by markVersionSeen that hides the play panel's notice icon, doing nothing when
 * MainActivity has no play panel.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.MainActivity;

final class UpdateHideIconTask implements Runnable {
    final UpdateChecker owner;

    UpdateHideIconTask(UpdateChecker checker) {
        owner = checker;
    }

    @Override public void run() {
        if (MainActivity.playPanel != null) {
            MainActivity.playPanel.findViewById(R.id.iconNoti).setVisibility(View.GONE);
        }
    }
}
