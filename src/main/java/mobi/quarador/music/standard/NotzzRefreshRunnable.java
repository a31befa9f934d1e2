/*
 * When MainActivity.notzzPosition holds a tab index (-1 means there is none), raises
 * NotzzFragment.refreshRequested and then switches the main pager to that tab. The flag is set
 * before the switch so that code reacting to the page change can see it.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

final class NotzzRefreshRunnable implements Runnable {
    final MainActivity activity;

    NotzzRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (MainActivity.notzzPosition != -1) {
            NotzzFragment.refreshRequested = true;
            MainTabsHost.pager.setCurrentItem(MainActivity.notzzPosition);
        }
    }
}
