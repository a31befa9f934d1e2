/*
 * Forwards the header heart action to MainActivity.runAction, passing the activity it was built
 * with.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.ActionListener;

final class HeaderHeartListener implements ActionListener {
    final MainActivity activity;

    HeaderHeartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        MainActivity.runAction(activity);
    }
}
