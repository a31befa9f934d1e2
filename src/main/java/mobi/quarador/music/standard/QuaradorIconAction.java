/*
 * Handles a tap on the bottom-left icon. It records one of two analytics events, chosen by whether
 * UpdateChecker reports a new version, and bumps stat R02 only when it does not. It then marks the
 * version as seen, closes the sliding drawer if it is open and posts a runnable to the main pager.
 * That runnable switches to the notzz tab and puts its fragment into cross view.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SimpleAction;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.UpdateChecker;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class QuaradorIconAction implements SimpleAction {
    final MainActivity activity;

    QuaradorIconAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTrigger() {
        if (UpdateChecker.peekInstance().hasNewVersion()) {
            AnalyticsEvents.calcData("DownloadMore_BottomLeft_withN");
        } else {
            SysApplication.incrementStat("R02");
            AnalyticsEvents.calcData("DownloadMore_BottomLeft_withoutN");
        }
        // The version is marked seen only after the check, so the event reflects the state before
        // this tap.
        UpdateChecker.peekInstance().markVersionSeen();
        if (MainActivity.slidingDrawer.isOpen) {
            MainActivity.slidingDrawer.toggle();
        }
        // Posting queues the tab switch on the pager's message queue, so it runs after the drawer
        // toggle has been issued.
        MainTabsHost.pager.post(new OpenCrossViewRunnable(this));
    }

    static final class OpenCrossViewRunnable implements Runnable {
        final QuaradorIconAction listener;

        OpenCrossViewRunnable(QuaradorIconAction listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            if (MainActivity.notzzPosition != -1) {
                // The index into fragments matches the pager position, and the cast requires a
                // NotzzFragment in that slot.
                MainTabsHost.pager.setCurrentItem(MainActivity.notzzPosition);
                ((NotzzFragment) MainTabsHost.fragments.get(MainActivity.notzzPosition)).switchToCrossView();
            }
        }
    }
}
