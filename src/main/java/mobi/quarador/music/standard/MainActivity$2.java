package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.SimpleAction;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.UpdateChecker;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Records whether a new version was pending, marks it seen, closes the drawer and then opens the
 * notzz tab.
 */
final class MainActivity$2 implements SimpleAction {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTrigger() {
        // Checked before markVersionSeen, so the event reflects what the user saw.
        if (UpdateChecker.peekInstance().hasNewVersion()) {
            AnalyticsEvents.peekInstance();
            AnalyticsEvents.calcData("DownloadMore_BottomLeft_withN");
        } else {
            SysApplication.incrementStat("R02");
            AnalyticsEvents.peekInstance();
            AnalyticsEvents.calcData("DownloadMore_BottomLeft_withoutN");
        }
        UpdateChecker.peekInstance().markVersionSeen();
        if (MainActivity.slidingDrawer.isOpen) {
            MainActivity.slidingDrawer.toggle();
        }
        // Posted, so the tab change runs after this handler returns.
        MainTabsHost.pager.post(new MainActivity$2$1(this));
    }
}
