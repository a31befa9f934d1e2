/*
 * Opens the sliding drawer in MainActivity.slidingDrawer. toggle is called only while isOpen is
 * false, so running this on an open drawer changes nothing.
 */
package mobi.quarador.music.standard;

final class OpenDrawerRunnable implements Runnable {
    final MainActivity activity;

    OpenDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!MainActivity.slidingDrawer.isOpen) {
            MainActivity.slidingDrawer.toggle();
        }
    }
}
