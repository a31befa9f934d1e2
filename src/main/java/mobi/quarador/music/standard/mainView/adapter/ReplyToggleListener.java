/*
 * Opens or closes a reply's star popup on an avatar tap, judged by whether the popup layout is
 * visible. It records the open position in expandedPosition, or -1 when closing, so
 * onBindViewHolder can restore or hide the popup as rows are recycled. The position used is the
 * one captured at bind time.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;

final class ReplyToggleListener implements View.OnClickListener {

	final LinearLayout commentView;
	final CommentAdapter2 outer;
	final int position;
	final SuperStarBean reply;
	final LinearLayout replyView;

	ReplyToggleListener(CommentAdapter2 outer, LinearLayout replyView, LinearLayout commentView, int position, SuperStarBean reply) {
		super();
		this.outer = outer;
		this.replyView = replyView;
		this.commentView = commentView;
		this.position = position;
		this.reply = reply;
	}

	@Override
	public final void onClick(View view) {
		if (replyView.getVisibility() == View.VISIBLE) {
			outer.expandedPosition = -1;
			BoostManager.getInstance();
			BoostManager.hideOption(replyView, commentView);
		} else {
			outer.expandedPosition = position;
			outer.showReply(replyView, commentView, reply, position);
		}
	}
}
