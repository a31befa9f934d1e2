/*
 * Receives the report dialog's choice and reports the reply. onDone picks the spam reason and
 * onError the abusive reason, both from string resources, and report does the rest. It follows
 * DeleteClickListener's delete path but passes true and the reason to DeleteNotzzTask.
 */
package mobi.quarador.music.standard.mainView.adapter;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.CommentReplyActivity;

final class ReportDialogHandler implements StatusCallback {

	final ReportClickListener parent;

	ReportDialogHandler(ReportClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onDone() {
		String reason = parent.outer.context.getResources().getString(R.string.notzz_block_spam);
		
		report(reason);
	}

	private void report(String reason) {
		parent.holder.showTime();
		// The server request needs all three ids positive; the local removal below happens either
		// way.
		if (parent.comment.lastActiveTime > 0 && parent.comment.commentId > 0 && parent.comment.replyId > 0) {
			if (parent.outer.context instanceof CommentReplyActivity) {
				((CommentReplyActivity) parent.outer.context).commentDeleted = true;
			}
			DeleteNotzzTask task = new DeleteNotzzTask(parent.outer, new DeleteResultCallback(parent.outer));
			task.execute(new String[] { String.valueOf(parent.comment.lastActiveTime), String.valueOf(parent.comment.commentId),
					String.valueOf(parent.comment.replyId), String.valueOf(true), reason });
		}
		// Drops the reply from comments and rebuilds items through refreshItems, which redraws the
		// whole list.
		parent.outer.topic.replyCount--;
		parent.outer.comments.remove(parent.comment);
		parent.outer.refreshItems();
	}

	@Override
	public void onError() {
		String reason = parent.outer.context.getResources().getString(R.string.notzz_block_abusive);
		
		report(reason);
	}

}
