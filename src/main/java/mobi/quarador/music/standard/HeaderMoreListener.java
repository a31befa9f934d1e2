/*
 * Handles a click on the header's more control by calling showSearchPanel(false) on the activity
 * that owns it.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.MoreClickListener;

final class HeaderMoreListener implements MoreClickListener {
    final MainActivity activity;

    HeaderMoreListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMoreClick() {
        activity.showSearchPanel(false);
    }
}
