/*
 * Handles pull-to-refresh on the board. During a load it just hides the spinner; otherwise it
 * reloads from the intent, and StarLoadTask hides the spinner when it finishes.
 */
package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;

final class SuperStarRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final SuperStarBoardActivity activity;

	SuperStarRefreshListener(SuperStarBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (activity.loading) {
			activity.swipeLayout.setRefreshing(false);
		} else {
			activity.loadFromIntent();
		}
	}
}
