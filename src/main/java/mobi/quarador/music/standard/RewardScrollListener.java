/*
 * Records in preferences that the rewards list was scrolled. The first scroll state change after a
 * touch down flagged by RewardTouchListener clears the flag and commits
 * reward_onScrollStateChanged as true.
 */
package mobi.quarador.music.standard;

import android.widget.AbsListView;

final class RewardScrollListener implements AbsListView.OnScrollListener {
	final RewardActivity activity;

	RewardScrollListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.activity.scrolling) {
			this.activity.scrolling = false;
			this.activity.preferencesEditor.putBoolean("reward_onScrollStateChanged", true).commit();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
