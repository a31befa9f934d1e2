package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

/**
 * Selects the notzz tab and switches its fragment to the cross view.
 */
final class MainActivity$2$1 implements Runnable {
    final MainActivity$2 listener;

    MainActivity$2$1(MainActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (MainActivity.notzzPosition != -1) {
            MainTabsHost.pager.setCurrentItem(MainActivity.notzzPosition);
            ((NotzzFragment) MainTabsHost.fragments.get(MainActivity.notzzPosition)).switchToCrossView();
        }
    }
}
