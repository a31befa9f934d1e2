package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Tap on the user's own star. likeInProgress lets only one LikeTask run until its onPostExecute
 * clears the flag.
 * On a feed photo it tells single from double taps using likeStates, where true means idle.
 * The first tap sets false and starts GrayBarDelayTask. A second tap within 250 ms finds false,
 * sets true, shows the shine and stars the post, so the delayed task does nothing. A lone tap
 * toggles the gray bar.
 */
final class LikeClickListener implements View.OnClickListener {

	final CommentAdapter2 outer;
	final SuperStarBean reply;

	LikeClickListener(CommentAdapter2 outer, SuperStarBean reply) {
		super();
		this.outer = outer;
		this.reply = reply;
		this.listOuter = null;
		this.notzzId = null;
		this.bean = null;
		this.holder = null;
	}

	final NotzzListAdapter listOuter;
	final String notzzId;
	final NotzzBean bean;
	final NotzzViewHolder2 holder;

	LikeClickListener(NotzzListAdapter outer, String notzzId,
					  NotzzBean bean, NotzzViewHolder2 holder) {
		this.listOuter = outer;
		this.notzzId = notzzId;
		this.bean = bean;
		this.holder = holder;
		this.outer = null;
		this.reply = null;
	}

	/**
	 * Artist accounts only; flips the stored state for this post and applies it to the bar.
	 */
	void toggleGrayBar(View view) {
		if (listOuter.appData.preferences.getBoolean("isArtist", false)) {
			listOuter.grayBarVisibility.put(notzzId, listOuter.grayBarVisibility.get(notzzId) == View.GONE ?
					View.VISIBLE : View.GONE);
			LinearLayout topBarLayout = (LinearLayout) view.
					findViewById(R.id.notzz_gray_bar_layout);
			topBarLayout.setVisibility(listOuter.grayBarVisibility.get(notzzId) != View.GONE ?
					View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The play button is hidden while the shine shows, and only for posts with an http audio URL.
	 */
	final void setLikeVisuals(View view, boolean showLike) {
		if (showLike) {
			if (bean.thumbnailUrl != null && bean.thumbnailUrl.startsWith("http")) {
				view.findViewById(R.id.notzz_player_image)
						.setVisibility(View.GONE);
			}
			view.findViewById(R.id.notzz_like_shining_image)
					.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.notzz_like_shining_image)
					.setVisibility(View.GONE);
			if (bean.thumbnailUrl != null && bean.thumbnailUrl.startsWith("http")) {
				view.findViewById(R.id.notzz_player_image)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onClick(View view) {
		if (listOuter != null) {
			if (!listOuter.likeStates.containsKey(notzzId)) {
				listOuter.likeStates.put(notzzId, true);
			}
			if (listOuter.likeStates.get(notzzId)) {
				listOuter.likeStates.put(notzzId, false);
				new GrayBarDelayTask(this, view).execute();
			} else {
				listOuter.likeStates.put(notzzId, true);
				setLikeVisuals(view, true);
				new LikeShowDelayTask(this, view).execute();
				listOuter.starNotzz(holder, bean);
				AnalyticsEvents.peekInstance().writeData("sso_Comment_Star", "sso_Comment_Star");
			}
			return;
		}
		new StringBuilder("addLike() ==> addLiking: ").append(outer.likeInProgress);
		
		if (!outer.likeInProgress) {
			outer.likeInProgress = true;
			new LikeTask(outer, reply).execute(new String[] { String.valueOf(reply.notzzId) });
		}
	}
}
