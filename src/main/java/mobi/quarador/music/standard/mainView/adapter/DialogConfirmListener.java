/*
 * Handles the first dialog button for either adapter: it dismisses the dialog of the adapter it
 * was built with, then calls onDone. The first constructor stores a StatusCallback in a
 * SimpleCallback field, so StatusCallback must be a subtype of SimpleCallback.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {

	final SimpleCallback callback;
	final CommentAdapter2 outer;
	final NotzzListAdapter listOuter;

	DialogConfirmListener(CommentAdapter2 outer, StatusCallback callback) {
		super();
		this.outer = outer;
		this.callback = callback;
		this.listOuter = null;
	}

	DialogConfirmListener(NotzzListAdapter outer, SimpleCallback callback) {
		this.outer = null;
		this.listOuter = outer;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		(outer != null ? outer.dialog : listOuter.dialog).dismiss();
		callback.onDone();

	}
}
