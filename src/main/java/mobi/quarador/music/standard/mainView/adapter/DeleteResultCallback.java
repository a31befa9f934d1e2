package mobi.quarador.music.standard.mainView.adapter;

import android.util.Log;

/**
 * Outcome of deleting a reply. The row is already gone locally, so only a failure is logged.
 */
final class DeleteResultCallback implements ResultCallback {
	final CommentAdapter2 outer;

	DeleteResultCallback(CommentAdapter2 outer) {
		this.outer = outer;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
		Log.e(CommentAdapter2.TAG, "reply delete failed");
	}
}
