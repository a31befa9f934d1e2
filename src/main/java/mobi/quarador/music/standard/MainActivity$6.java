package mobi.quarador.music.standard;

final class MainActivity$6 implements Runnable {
    final MainActivity activity;

    MainActivity$6(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.adsHeight = MainActivity.adsLayout.getHeight();
    }
}
