/*
 * Handles a tap on the menu button. It records a stat and two analytics calls, then opens or
 * closes the navigation drawer depending on whether its navigation view is currently shown.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

final class MenuButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuButtonClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        SysApplication.incrementStat("R03");
        AnalyticsEvents.calcData("MenuButton_withoutN");
        AnalyticsEvents.flushSocialStats();
        // isShown is false when any ancestor is hidden, so a closed drawer always takes the open
        // branch.
        if(this.activity.navDrawer.navigationView.isShown()) {
            this.activity.navDrawer.drawerLayout.closeDrawers();
        }
        else {
            this.activity.navDrawer.drawerLayout.openDrawer(this.activity.navDrawer.navigationView);
        }
    }
}
