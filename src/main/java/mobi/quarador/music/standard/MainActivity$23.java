package mobi.quarador.music.standard;

/**
 * Opens the drawer; the check stops an already open drawer from toggling closed.
 */
final class MainActivity$23 implements Runnable {
    final MainActivity activity;

    MainActivity$23(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!MainActivity.slidingDrawer.isOpen) {
            MainActivity.slidingDrawer.toggle();
        }
    }
}
