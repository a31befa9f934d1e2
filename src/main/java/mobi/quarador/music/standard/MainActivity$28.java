package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.ActionListener;

/**
 * Forwards the action to MainActivity.runAction for the captured activity.
 */
final class MainActivity$28 implements ActionListener {
    final MainActivity activity;

    MainActivity$28(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        MainActivity.runAction(activity);
    }
}
