package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Tap on the user's own star. likeInProgress lets only one LikeTask run until its onPostExecute
 * clears the flag.
 */
final class LikeClickListener implements View.OnClickListener {

	final CommentAdapter2 outer;
	final SuperStarBean reply;

	LikeClickListener(CommentAdapter2 outer, SuperStarBean reply) {
		super();
		this.outer = outer;
		this.reply = reply;
	}

	@Override
	public final void onClick(View view) {
		new StringBuilder("addLike() ==> addLiking: ").append(outer.likeInProgress);
		
		if (!outer.likeInProgress) {
			outer.likeInProgress = true;
			new LikeTask(outer, reply).execute(new String[] { String.valueOf(reply.notzzId) });
		}
	}
}
