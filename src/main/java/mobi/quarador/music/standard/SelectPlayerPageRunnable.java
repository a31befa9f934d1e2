/*
 * Switches the main tab pager to the player page, reading both the pager and the player page index
 * from static fields.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

final class SelectPlayerPageRunnable implements Runnable {
    final MainActivity activity;

    SelectPlayerPageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainTabsHost.pager.setCurrentItem(MainActivity.playerPosition);
    }
}
