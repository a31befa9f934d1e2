package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

/**
 * First dialog button: closes the shared dialog, then calls onDone.
 */
final class DialogConfirmListener implements View.OnClickListener {

	final StatusCallback callback;
	final CommentAdapter2 outer;

	DialogConfirmListener(CommentAdapter2 outer, StatusCallback callback) {
		super();
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		outer.dialog.dismiss();
		callback.onDone();

	}
}
