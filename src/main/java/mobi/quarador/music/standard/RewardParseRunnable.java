package mobi.quarador.music.standard;

/**
 * Parses a reward response on the UI thread while cached rows are showing, then refreshes them.
 */
final class RewardParseRunnable implements Runnable {
	final RewardLoadCallback callback;
	final String result;

	RewardParseRunnable(RewardLoadCallback callback, String result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		RewardActivity activity = this.callback.task.activity;
		if (activity.parseRewards(this.result)) {
			activity.listView.setOnItemClickListener(new RewardItemClickListener(this.callback.task));
			activity.adapter.notifyDataSetChanged();
		}
	}
}
