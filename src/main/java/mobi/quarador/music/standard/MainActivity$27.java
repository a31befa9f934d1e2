package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.MoreClickListener;

/**
 * Forwards a "more" click to the activity's search panel.
 */
final class MainActivity$27 implements MoreClickListener {
    final MainActivity activity;

    MainActivity$27(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMoreClick() {
        activity.showSearchPanel(false);
    }
}
