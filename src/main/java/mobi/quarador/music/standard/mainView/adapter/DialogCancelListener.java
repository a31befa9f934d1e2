/*
 * Handles the second dialog button by dismissing the adapter's dialog and then calling onError; in
 * ReportClickListener this is the abusive-report button.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

	final StatusCallback callback;
	final CommentAdapter2 outer;

	DialogCancelListener(CommentAdapter2 outer, StatusCallback callback) {
		super();
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		outer.dialog.dismiss();
		callback.onError();

	}
}
