/*
 * Copies the height of MainActivity.adsLayout into the static adsHeight; before layout that height
 * is 0.
 */
package mobi.quarador.music.standard;

final class AdsHeightRunnable implements Runnable {
    final MainActivity activity;

    AdsHeightRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.adsHeight = MainActivity.adsLayout.getHeight();
    }
}
