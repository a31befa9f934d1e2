/*
 * Routes the rewards response. When table rows were already loaded, parsing is posted to the list
 * view's message queue through RewardParseRunnable. Otherwise parseRewards runs immediately, and
 * its result becomes the task's loaded flag.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ResponseCallback;

final class RewardLoadCallback implements ResponseCallback {
	final RewardLoadTask task;

	RewardLoadCallback(RewardLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
		if(this.task.activity.downloadedItems.size() > 0) {
			this.task.activity.listView.post(new RewardParseRunnable(this, result));
		} else {
			task.loaded = task.activity.parseRewards(result);
		}
	}
}
