/*
 * Binds a list of notification actions to rows that show the sender's avatar, star score, a
 * thumbnail and a one-line story with how long ago it happened. selectedPosition marks the one row
 * whose boost option popup is open. Binding that row reopens the popup through the holder, and
 * every other row hides it, so a recycled holder never keeps a popup from an earlier row. Rows
 * from an artist show a fixed icon and the app name instead of the sender's own.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzActionType;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DataUtils;

public final class NotzzActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<NotzzActionBean> actions;
	private Activity activity;

	public Map<Long, SuperStarBean> sourceUsers = new HashMap<>();
	/**
	 * NO_POSITION means that no row has its boost option open.
	 */
	public int selectedPosition = RecyclerView.NO_POSITION;

	public NotzzActionAdapter(Activity activity, List<NotzzActionBean> actions) {
		this.activity = activity;
		this.actions = actions;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View itemView = layoutInflater.inflate(R.layout.notzz_action_item, parent, false);
		return new NotzzViewHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final NotzzViewHolder entryHolder = (NotzzViewHolder) holder;
		final NotzzActionBean notzzActionBean = actions.get(position);

		entryHolder.topFan = notzzActionBean.getSourceUser();
		boolean isArtist = notzzActionBean.isArtist();
		long sourceUserId = 0;
		int score = 0;
		String userName = "";
		final SuperStarBean sourceUser = notzzActionBean.getSourceUser();
		// Without a source user, the row keeps id 0, score 0 and an empty name, shows no score and
		// hides the popup.
		if (sourceUser!=null) {
			sourceUserId = sourceUser.userId;
			score = sourceUser.starCount;
			if (sourceUser.userName != null) {
				userName = sourceUser.userName;
			}
			// load source user's icon
			String iconUrl = isArtist ? "drawable://2130837812" : sourceUser.userIcon;
			entryHolder.imageLoader.displayImage(iconUrl, entryHolder.sourceUserIcon, entryHolder.avatarOptions);

			// The score and boost option appear only for non-artist senders with a positive score.
			if (score > 0 && !isArtist) {
				entryHolder.sourceUserScore.setText(String.valueOf(score));
				entryHolder.sourceUserScoreLayout.setVisibility(View.VISIBLE);
				if (position == entryHolder.adapter.selectedPosition) {
					entryHolder.openSuperStarOption3(notzzActionBean, score, sourceUserId, userName, position);
				} else {
					BoostManager.getInstance().hideOption(entryHolder.popupLayout, entryHolder.itemLayout);
				}
			} else {
				entryHolder.sourceUserScoreLayout.setVisibility(View.GONE);
				BoostManager.getInstance().hideOption(entryHolder.popupLayout, entryHolder.itemLayout);
			}

		} else {
			entryHolder.sourceUserScoreLayout.setVisibility(View.GONE);
			BoostManager.getInstance().hideOption(entryHolder.popupLayout, entryHolder.itemLayout);
		}

		// load thumbnail
		entryHolder.imageLoader.displayImage(notzzActionBean.getThumbnail(), entryHolder.thumbnail, entryHolder.thumbnailOptions);

		TextView text = entryHolder.eventText;
		String story = "";
		// The action type id is used as an index into the enum's constants, so it must lie within
		// their range. Any type outside the four cases leaves the story empty.
		switch (NotzzActionType.values()[notzzActionBean.getActionTypeId()]) {
			case REPLY:
				story = "replied you";
				break;
			case BOOST:
				story = "boosted you ★+" + notzzActionBean.getBoostCount();
				break;
			case MENTION:
				story = "mentioned you in a post";
				break;
			case TOPIC:
				story = "replied your topic";
				break;
		}
		if (notzzActionBean.isArtist()) {
			userName = entryHolder.context.getString(R.string.notzz_name);
		}
		String timeAgo = DataUtils.formatTimeAgo(System.currentTimeMillis(), notzzActionBean.getCreateTime());
		// titleFormat receives the name, the story and the elapsed time, in that order.
		text.setText(Html.fromHtml(String.format(entryHolder.titleFormat, userName, story, timeAgo)));
	}

	@Override
	public int getItemCount() {
		return actions.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the notification id taken from the bean.
		return actions.get(position).getNotzzId();
	}
}
