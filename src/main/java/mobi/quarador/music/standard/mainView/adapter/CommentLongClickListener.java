/*
 * Turns a reply row's edit mode on with a long press, first closing the row that had it, so at
 * most one row is in edit mode. The replyView passed in is the row's delete layout; its visibility
 * shows whether edit mode is on, and a second long press turns it off through showTime.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;

final class CommentLongClickListener implements View.OnLongClickListener {

	CommentAdapter2 outer;
	final CommentViewHolder2 holder;
	final boolean isArtist;
	final boolean isOwnComment;
	final LinearLayout replyView;

	CommentLongClickListener(CommentAdapter2 outer, LinearLayout replyView, CommentViewHolder2 holder, boolean isArtist,
			boolean isOwnComment) {
		super();
		this.outer = outer;
		this.replyView = replyView;
		this.holder = holder;
		this.isArtist = isArtist;
		this.isOwnComment = isOwnComment;
	}

	@Override
	public final boolean onLongClick(View view) {
		int replyViewVisibility = replyView.getVisibility();

		if (replyViewVisibility != View.VISIBLE) {
			if (outer.expandedHolder != null) {
				outer.expandedHolder.showTime();
			}
			// The report option shows only to an artist on someone else's reply.
			boolean showReport = isArtist && !isOwnComment;
			holder.setEditMode(showReport);
			outer.expandedHolder = holder;
		} else {
			holder.showTime();
		}
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
