package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

/**
 * Selects the player page; playerPosition is read when this runs.
 */
final class MainActivity$17 implements Runnable {
    final MainActivity activity;

    MainActivity$17(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainTabsHost.pager.setCurrentItem(MainActivity.playerPosition);
    }
}
