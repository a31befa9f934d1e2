/*
 * Applies a star change reported by the BoostManager popup that showReply opens. It adds count to
 * the bean's starCount and carries the new total and the count into the matching post in
 * NotzzFragment.notzzList. It then refreshes the adapters and the hearts counter of the hosting
 * activity. This repeats LikeTask's feed update with a variable count, except that a star missing
 * from superStars is not added here.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StarCountListener;

import java.util.Iterator;

final class ReplyCountCallback implements StarCountListener {

	CommentAdapter2 outer;
	final SuperStarBean reply;

	ReplyCountCallback(CommentAdapter2 outer, SuperStarBean reply) {
		super();
		this.outer = outer;
		this.reply = reply;
	}

	@Override
	public final void onStarCountChanged(int count) {
		// E.g. starCount 3 and count 5 give 8, the value written to the post and to its star
		// entry, while the post's commentCount rises by 5.
		int countLikeStar = this.reply.starCount + count;
		this.reply.starCount = countLikeStar;
		List<NotzzBean> notzzList = NotzzFragment.notzzList;
		if (notzzList != null) {
			Iterator<NotzzBean> iterator = notzzList.iterator();
			NotzzBean notzz;
			List<SuperStarBean> superStars;
			
			// Each break l1 ends the search: no matching post, no star list, no matching star, or
			// the match has been updated.
			l1: {
				do {
					if (!iterator.hasNext()) {
						break l1;
					}

					notzz = iterator.next();
				} while (notzz.notzzId != this.reply.notzzId);

				notzz.setCommentCount(notzz.commentCount + count);

				// if it's me who liked it
				long replyUserId = this.reply.userId;
				if (replyUserId == SysApplication.userId) {
					// set my like count
					notzz.type = countLikeStar;
				}

				superStars = notzz.superStars;
				if (superStars == null) {
					break l1;
				}

				Iterator<SuperStarBean> i2 = superStars.iterator();
				do {
					if (!i2.hasNext()) {
						break l1;
					}

					SuperStarBean bean = i2.next();
					if (bean.userId != replyUserId) {
						continue;
					}

					bean.starCount = countLikeStar;
					notzz.sortSuperStars();
					
					break l1;
				} while (true);
			}
		}

		outer.notifyDataSetChanged();
		Context context = outer.context;
		if (context instanceof CommentReplyActivity) {
			((CommentReplyActivity) context).likesChanged = true;
		}

		if (NotzzFragment.galleryAdapter != null) {
			NotzzFragment.galleryAdapter.notifyDataSetChanged();
		}

		// The hosting context is cast to Activity to reach hearts_counter, which shows the heart
		// total from ServerApi.
		TextView countView = (TextView) ((Activity) context)
				.findViewById(R.id.hearts_counter);
		countView.setText(ServerApi.getHeartCount());
	}

	
}
