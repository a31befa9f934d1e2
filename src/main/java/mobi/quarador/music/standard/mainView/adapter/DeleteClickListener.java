/*
 * Handles the delete button in two modes chosen by the constructor. With a NotzzListAdapter it
 * asks for confirmation before deleting a feed post; with a CommentAdapter2 it deletes a reply at
 * once. In reply mode the server request runs through DeleteNotzzTask while the reply leaves the
 * local lists right away.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import quarador.android.a083seankingston.R;

final class DeleteClickListener implements View.OnClickListener {

	final CommentViewHolder2 holder;
	final CommentReply comment;
	final CommentAdapter2 outer;
	final NotzzListAdapter adapter;
	final NotzzBean bean;

	DeleteClickListener(CommentAdapter2 outer, CommentViewHolder2 holder, CommentReply reply) {
		super();
		this.outer = outer;
		this.holder = holder;
		this.comment = reply;
		this.adapter = null;
		this.bean = null;
	}

	DeleteClickListener(NotzzListAdapter adapter, NotzzBean bean) {
		this.adapter = adapter;
		this.bean = bean;
		this.outer = null;
		this.holder = null;
		this.comment = null;
	}

	@Override
	public final void onClick(View view) {
		if (adapter != null) {
			// A notzzId of 0 or below means the post has no server id yet, so only a toast is
			// shown.
			if (bean.notzzId <= 0) {
				ToastUtils.makeCustomToast(adapter.context,
						"Please check network and refresh.",
						1)
						.show();
			} else {
				adapter.showConfirmDialog(
						adapter.context.getResources().getText(R.string.notzz_dialog_delete).toString(),
						null, new DeleteConfirmCallback(this));
			}
			return;
		}
		holder.showTime();
		// The server call needs all three ids positive, and a reply lacking one is still removed
		// locally. The fourth argument false with a null reason marks a plain delete, where
		// ReportDialogHandler passes true and a reason.
		if (comment.lastActiveTime > 0 && comment.commentId > 0 && comment.replyId > 0) {
			if (outer.context instanceof CommentReplyActivity) {
				((CommentReplyActivity) outer.context).commentDeleted = true;
			}
			DeleteNotzzTask task = new DeleteNotzzTask(outer, new DeleteResultCallback(outer));
			task.execute(new String[] { String.valueOf(comment.lastActiveTime), String.valueOf(comment.commentId),
					String.valueOf(comment.replyId), String.valueOf(false), null });
		}
		deleteItem(comment);
	}

	private void deleteItem(Object object) {
		CommentAdapter2 adapter2 = outer;
		// The index is read before removal so notifyItemRemoved gets the old position. comments is
		// edited too, because items is a separate list and refreshItems would otherwise rebuild it
		// with the reply back in.
		int index = adapter2.items.indexOf(object);
		adapter2.items.remove(object);
		adapter2.notifyItemRemoved(index);
		if (object instanceof CommentReply) {
			adapter2.topic.replyCount--;
			adapter2.comments.remove(object);
		}
	}
}
