/*
 * Sets the feed floating action button's icon to the upload icon while uploading is true, and
 * otherwise to pause when SysApplication is marked in the foreground or to play when it is not.
 * uploading starts false and is read only when run executes.
 */
package mobi.quarador.music.standard;

import android.support.design.widget.FloatingActionButton;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

final class FabImageUpdater implements Runnable {
    boolean uploading;
    final MainActivity activity;

    FabImageUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FloatingActionButton fab = MainTabsHost.feedFab;
        if (this.uploading) {
            fab.setImageResource(R.drawable.notzz_nav_upload);
        } else {
            fab.setImageResource(SysApplication.getInstance().isInForeground ? R.drawable.notzz_nav_pause : R.drawable.notzz_nav_play);
        }
    }
}
