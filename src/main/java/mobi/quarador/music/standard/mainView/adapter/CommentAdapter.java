/*
 * Builds the comment screen for one post as a RecyclerView list: a header row, the post's visible
 * comments, an optional bar row, then up to three top-fan rows. reload fills topFans through
 * numberFans first, which records the comment ids shown on fan rows in fanIds. Only then does it
 * fill comments through filterHidden, which drops those ids so no comment shows twice.
 * onBindViewHolder wires each row's click, long-press, reply and popup listeners, and the shared
 * expandedPosition tracks which row's popup is open. Deletes go to the server through
 * DeleteCommentTask, while removeComment updates the lists and the post's counters locally.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.notzz.CommentSuperBarViewHolder;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

public final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The post being shown; reload reads its superStars and comments, and removeComment edits its
	 * comment list and likeCount in place.
	 */
	public NotzzBean commentBean;
	/**
	 * Visible comments after filterHidden; the comment at index i is drawn at adapter position i +
	 * 1 because the header takes position 0.
	 */
	public List<NotzzComment> comments = new ArrayList<NotzzComment>();
	/**
	 * Fan rows built by numberFans, at most three, drawn after the comments and the optional bar.
	 */
	public List<SuperStarBean> topFans = new ArrayList<SuperStarBean>();

	CommentViewHolder2 holder;

	/**
	 * Adapter position whose popup is open, or -1 for none; onBindViewHolder reopens the popup
	 * there because holders are recycled and lose their view state.
	 */
	public int expandedPosition = -1;
	boolean isLoading;
	Dialog progressDialog;

	Context context;

	/**
	 * Row kinds returned by getItemViewType; the reply type marks the top-fan rows, which are
	 * drawn with the same holder as comments.
	 */
	private final int viewTypeHeader = 0;
	private final int viewTypeComment = 1;
	private final int viewTypeSuperBar = 2;
	private final int viewTypeReply = 3;
	/**
	 * True when the post has more than three super stars; it adds the bar row between the comments
	 * and the fans.
	 */
	private boolean hasMoreReplies;

	AppConfig settings;

	/**
	 * Comment ids already shown on fan rows, filled by numberFans and read by filterHidden and
	 * removeComment; reload clears it before rebuilding.
	 */
	private Set<Long> fanIds = new HashSet<Long>();

	/**
	 * With a null bean nothing is loaded and the lists stay empty until commentBean is set and
	 * reload is called.
	 */
	public CommentAdapter(Context context, NotzzBean commentBean) {
		this.context = context;
		settings = SysApplication.getInstance().dataManager;
		if (commentBean != null) {
			this.commentBean = commentBean;
			reload();
		}
	}

	/**
	 * Takes at most the first three fans and gives each a display comment carrying its rank. For
	 * example, with rankStart 1 and fans A, B, C, the ranks are 1, 2, 3, but each bean is inserted
	 * at the front, so the list comes back as C, B, A. The beans are edited in place, not copied.
	 */
	public List<SuperStarBean> numberFans(int rankStart, List<SuperStarBean> fans) {
		List<SuperStarBean> result = new ArrayList<SuperStarBean>();
		int l = fans != null ? fans.size() : 0;
		if (l > 3)
			l = 3;
		for (int i = 0; i < l; i++) {

			SuperStarBean bean = fans.get(i);
			// The rank is the fan's index offset by rankStart.
			int likeCount = i + rankStart;
			NotzzComment comment = bean.lastComment;
			// A fan with no comment, or whose last comment is the artist's, gets a placeholder
			// comment built from the fan's own id, icon and name, so every returned bean has a
			// non-null lastComment.
			if (comment == null || comment.isArtist()) {
				comment = new NotzzComment();
				comment.userId = bean.userId;
				comment.userIcon = bean.userIcon;
				comment.nickName = bean.userName;
				bean.lastComment = comment;
			} else {
				bean.userName = comment.nickName;
				bean.userIcon = comment.userIcon;
			}
			// Only a comment with no id gets the generated rank text; a real comment keeps its
			// message.
			if (comment.commentId == 0)
				comment.message = "#" + likeCount + " Fan";
			// likeCount on these display comments holds the rank, not likes; onBindViewHolder
			// formats the rank label from it.
			comment.likeCount = likeCount;
			comment.superStarCount = bean.starCount;
			// Only the first-ranked batch feeds fanIds, and so only those ids are hidden from the
			// plain comment list.
			if (rankStart == 1)
				fanIds.add(comment.commentId);
			result.add(0, bean);

		}
		return result;
	}

	/**
	 * Returns a new list without the comments whose ids are in fanIds; a null input gives an empty
	 * list.
	 */
	public List<NotzzComment> filterHidden(List<NotzzComment> comments) {
		List<NotzzComment> result = new ArrayList<NotzzComment>();
		if (comments != null) {
			for (NotzzComment comment : comments) {
				if (!fanIds.contains(comment.commentId))
					result.add(comment);
			}
		}
		return result;
	}

	/**
	 * Rebuilds both lists from commentBean and redraws everything. Fans must be numbered before
	 * comments are filtered, because filterHidden relies on the fanIds that numberFans fills.
	 */
	public void reload() {

		fanIds.clear();
		topFans.clear();
		hasMoreReplies = false;
		List<SuperStarBean> fans = new ArrayList<SuperStarBean>();
		if (commentBean != null) {
			List<SuperStarBean> superStars = commentBean.superStars;
			if (superStars != null && superStars.size() > 0) {
				// The first super star becomes the boost target, or null when there are none.
				BoostManager.getInstance();
				BoostManager.setCurrentItem(superStars.get(0));
				// For example, five super stars show three fan rows plus the bar; exactly three
				// show no bar.
				hasMoreReplies = superStars.size() > 3;
				fans.addAll(numberFans(1, superStars));
			} else {
				BoostManager.getInstance();
				BoostManager.setCurrentItem(null);
			}
		}
		topFans.addAll(fans);

		comments.clear();
		List<NotzzComment> visibleComments = new ArrayList<NotzzComment>();
		if (commentBean != null)
			visibleComments.addAll(filterHidden(commentBean.getComments()));
		comments.addAll(visibleComments);

		notifyDataSetChanged();
	}

	/**
	 * A comment found in the visible list is removed with a single-row animation. A comment shown
	 * only on a fan row is removed from the post, and then the whole list is rebuilt. Any other
	 * comment is ignored.
	 */
	public void removeComment(NotzzComment comment) {
		int pos = comments.indexOf(comment);
		if (pos >= 0) {
			commentBean.getComments().remove(comment);
			// likeCount works as the post's comment total: the header compares it with the loaded
			// comments to decide whether to offer more.
			commentBean.setLikeCount(commentBean.likeCount - 1);
			NotzzFragment.galleryAdapter.notifyDataSetChanged();
			comments.remove(pos);
			// The row sits one past its list index because of the header, so list index 2 is
			// adapter position 3.
			notifyItemRemoved(pos + 1);
		} else if (fanIds.contains(comment.commentId)) {
			// A top fan's comment shows on the fan's row only: it leaves the post's comments, and
			// the fan falls back to the rank placeholder.
			Iterator<NotzzComment> loaded = commentBean.getComments().iterator();
			while (loaded.hasNext()) {
				if (loaded.next().commentId == comment.commentId)
					loaded.remove();
			}
			commentBean.setLikeCount(commentBean.likeCount - 1);
			for (SuperStarBean fan : topFans) {
				if (fan.lastComment == comment)
					fan.lastComment = null;
			}
			NotzzFragment.galleryAdapter.notifyDataSetChanged();
			// With lastComment cleared, numberFans gives this fan a placeholder again.
			reload();
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * For example, 4 comments, 3 fans and the bar give 1 + 4 + 3 + 1 = 9 rows.
	 */
	@Override
	public int getItemCount() {
		// header + comments + top fans + optional super bar
		return (comments == null ? 0 : comments.size()) + (topFans == null ? 0 : topFans.size()) + 1 + (hasMoreReplies ? 1 : 0);
	}

	/**
	 * With 4 comments and the bar: position 0 is the header, 1 to 4 are comments, 5 is the bar and
	 * 6 to 8 are fan rows. Without the bar, the fans start at position 5.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return viewTypeHeader;
		else {

			int listSize = (comments == null ? 0 : comments.size());
			if (hasMoreReplies && position == listSize + 1)
				return viewTypeSuperBar;
			else if (position > listSize + (hasMoreReplies ? 1 : 0))
				return viewTypeReply;
			else
				return viewTypeComment;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder result = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = null;
		switch (viewType) {
		// Comments and fan rows share one layout and holder class; onBindViewHolder tells them
		// apart by what sits at the position.
		case viewTypeComment:
		case viewTypeReply:
			view = inflater.inflate(R.layout.notzz_comment_item, parent, false);
			result = new CommentViewHolder2(view);
			break;
		case viewTypeSuperBar:
			view = inflater.inflate(R.layout.notzz_comment_super_bar, parent, false);
			result = new CommentSuperBarViewHolder(this, view);
			break;
		case viewTypeHeader:
			view = inflater.inflate(R.layout.comment_header_layout, parent, false);
			result = new CommentViewHolder(view);
			break;
		// Any type outside the four constants is rejected with an exception.
		default:
			throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
		}

		return result;
	}

	/**
	 * Fills one row. Comment and fan rows resolve the position back to an item, draw it, then set
	 * every listener each time, so a recycled holder never keeps a handler from its earlier row.
	 * The bar row only chooses its text, and the header draws the post itself.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof CommentViewHolder2) {
			Object item = null;
			if (position >= 0) {
				if (position == 0)
					item = commentBean;
				else {
					// Undo the header offset, then the comments, then the bar, mirroring the order
					// in getItemCount.
					int index = position - 1;
					if (index < comments.size())
						item = comments.get(index);
					else {
						index -= comments.size();
						if (hasMoreReplies)
							index--;
						if (index >= 0 && index < topFans.size())
							item = topFans.get(index);
					}
				}
			}

			// A position that resolves to no comment or fan leaves the holder untouched.
			if (item == null)
				return;
			CommentViewHolder2 holder = (CommentViewHolder2) viewHolder;
			SuperStarBean superStarBean = null;
			NotzzComment comment = null;
			if (item instanceof SuperStarBean) {
				superStarBean = (SuperStarBean) item;
				// numberFans ensures this is non-null for every bean in topFans.
				comment = superStarBean.lastComment;
				holder.commentName.setText(comment.nickName);
				ImageLoader.getInstance().displayImage(comment.userIcon, holder.commentIcon, holder.avatarOptions);
				holder.setSuperStarCount(superStarBean.starCount);
				// comment.likeCount holds the fan's rank here, not a like total.
				holder.superStarRank.setText(String.format(holder.context.getString(R.string.notzz_top_fan_name), comment.likeCount));
				holder.superStarRank.setVisibility(View.VISIBLE);
				holder.bind(comment.image, comment.message, comment.thumbnail, comment.getCreateTime(), comment.getReplies());
			} else if (item instanceof NotzzComment) {
				comment = (NotzzComment) item;
				superStarBean = comment.superStarBean;
				holder.superStarRank.setVisibility(View.GONE);
				// Artist comments show the app's own name and a bundled image instead of the
				// poster's profile.
				if (comment.isArtist()) {
					holder.commentName.setText(holder.context.getString(R.string.notzz_name));
					ImageLoader.getInstance().displayImage("drawable://2130837812", holder.commentIcon, holder.avatarOptions);
					holder.setSuperStarCount(0);
				} else {
					holder.commentName.setText(comment.nickName);
					ImageLoader.getInstance().displayImage(comment.userIcon, holder.commentIcon, holder.avatarOptions);
					holder.setSuperStarCount(0);
				}
				holder.bind(comment.image, comment.message, comment.thumbnail, comment.getCreateTime(), comment.getReplies());
			} else
				return;


			final LinearLayout commentLayout = holder.commentLayout;
			final ImageView commentIcon = holder.commentIcon;

			// The row's user counts as 0 when there is no star bean or the comment has no
			// nickname, which turns off both icon actions below.
			long userId = superStarBean == null || TextUtils.isEmpty(comment.nickName) ? 0 : superStarBean.userId;
			boolean canSuperStar = userId > 0 && superStarBean.starCount > 0;
			// canBlock lets the current user delete their own last comment from the icon;
			// canSuperStar is checked first and wins when both hold.
			boolean canBlock = userId > 0 && userId == SysApplication.userId;

			if (canSuperStar) {
				superStarBean.userName = comment.nickName;
				final LinearLayout popupLayout = holder.popupLayout;
				final int finalPos = position;
				// Reopen the popup if this position was left expanded; otherwise make sure a
				// recycled holder shows it closed.
				if (position == expandedPosition)
					showReply(popupLayout, commentLayout, superStarBean, position);
				else {
					BoostManager.getInstance();
					BoostManager.hideOption(popupLayout, commentLayout);
				}
				commentIcon.setOnClickListener(new CommentSuperStar(popupLayout, commentLayout, finalPos, superStarBean));
			} else if (canBlock) {
				commentIcon.setOnClickListener(new DeleteComment(superStarBean));
			} else {
				commentIcon.setOnClickListener(null);
			}
			final LinearLayout commentReply = holder.commentReply;
			// Placeholder fan comments have no id, so they cannot be replied to.
			if (comment.commentId == 0) {
				commentReply.setVisibility(View.GONE);
			} else {
				commentReply.setVisibility(View.VISIBLE);
				CommonUtils.expandTouchArea(commentReply, 10, 100, 100, 0);
				// Artist comments are replied to with id 0 and no user name.
				long artistId = comment.isArtist() ? 0 : comment.userId;
				String userName = comment.isArtist() ? null : comment.nickName;
				commentReply.setOnClickListener(new CommentMentionClickListener(this, comment, artistId, userName));
				int replyCount = comment.replyCount;
				ReplyOpenListener showAllReply = new ReplyOpenListener(this, holder, comment);
				// The reply counter only shows when there are replies; the listener is cleared too
				// so a hidden view keeps no handler.
				if (replyCount > 0) {
					holder.replyMore.setText(String.format(holder.itemView.getResources().getString(R.string.comment_reply_more), replyCount));
					holder.replyMore.setVisibility(View.VISIBLE);
					CommonUtils.expandTouchArea(holder.replyMore, 10, 0, 100, 100);
					holder.replyMore.setOnClickListener(showAllReply);
				} else {
					holder.replyMore.setVisibility(View.GONE);
					holder.replyMore.setOnClickListener(null);
				}
			}

			// The artist flag comes from stored preferences; the artist may act on any comment,
			// other users only on their own.
			boolean isNotzzArtist = settings.preferences.getBoolean("isArtist", false);
			boolean isCommentOwner = SysApplication.userId == comment.userId;
			// Placeholders have no positive id, so they never get the long-press delete panel.
			boolean checkBlock = (isNotzzArtist || isCommentOwner) && comment.commentId > 0;
			final LinearLayout deleteLayout = holder.deleteLayout;
			if (checkBlock) {
				commentLayout.setOnLongClickListener(new OnBlockLong(deleteLayout, holder, isNotzzArtist, isCommentOwner));
			} else {
				commentLayout.setOnLongClickListener(null);
			}
			commentLayout.setOnClickListener(new HideBlockBtns(holder, comment));
			deleteLayout.setOnClickListener(new onClickBlockBtns(holder, comment));
			holder.blockLayout.setOnClickListener(new BlockClickListener(this, holder, comment));
		} else if (viewHolder instanceof CommentSuperBarViewHolder) {
			CommentSuperBarViewHolder holder = (CommentSuperBarViewHolder) viewHolder;
			// expanded is true while the post has more super stars than the fan rows shown, and
			// the bar text follows it.
			holder.expanded = commentBean.superStars.size() > topFans.size();
			holder.barMessage.setText(holder.expanded ? R.string.comment_super_bar_message_more : R.string.comment_super_bar_message_less);
		} else if (viewHolder instanceof CommentViewHolder) {
			CommentViewHolder holder = (CommentViewHolder) viewHolder;
			// "See more" is hidden while the comment screen is locked; otherwise it shows when
			// likeCount is greater than the number of comments loaded.
			holder.setSeeMoreVisible(CommentActivity.isLocked ? false : commentBean.likeCount > commentBean.getComments().size());
			holder.bindUser();
			holder.bindTime(commentBean.latestTime);
			TextView messageView = holder.messageView;
			String message = commentBean.tag;
			// An empty tag, or the literal "[]", falls back to the image URL field with its
			// unicode escapes decoded; any other tag is rendered with clickable mentions.
			if (TextUtils.isEmpty(message) || message.equals("[]")) {
				CharSequence unicodeMessage = DataUtils.decodeUnicodeEscapes(commentBean.imageUrl);
				messageView.setText(unicodeMessage);
			} else {
				CharSequence unicodeMessage = MentionHelper.getInstance().toSpannable(message);
				messageView.setText(unicodeMessage);
				// The link movement method is what makes taps on the mention spans reach their
				// click handlers.
				messageView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Ids of 0 or below send nothing. The three strings are passed in the order DeleteCommentTask
	 * reads them: id, block flag, reason. The task runs in the background, and callers update the
	 * list without waiting for it.
	 */
	void deleteComment(long commentId, boolean blockUser, String blockReason) {
		if (commentId > 0) {
			new DeleteCommentTask(this, new DeleteCallback() {
			}).execute(String.valueOf(commentId), String.valueOf(blockUser), blockReason);
		}
	}

	/**
	 * Icon handler for the current user's own row: it asks the server to delete that fan's last
	 * comment, but leaves the list as it is.
	 */
	final class DeleteComment implements OnClickListener {
		private SuperStarBean superStarBean;

		public DeleteComment(SuperStarBean superStarBean) {
			this.superStarBean = superStarBean;
		}

		@Override
		public void onClick(View v) {
			if (superStarBean == null || superStarBean.lastComment == null)
				return;
			deleteComment(superStarBean.lastComment.commentId, false, null);
		}
	}

	/**
	 * Tapping a comment closes the delete panel if it is open, otherwise the popup.
	 */
	final class HideBlockBtns implements OnClickListener {
		private CommentViewHolder2 holder;
		private NotzzComment comment;

		public HideBlockBtns(CommentViewHolder2 holder, NotzzComment comment) {
			this.holder = holder;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			if (holder.deleteLayout.getVisibility() == View.VISIBLE) {
				holder.deleteLayout.setVisibility(View.GONE);
			} else if (holder.popupLayout.getVisibility() == View.VISIBLE) {
				// Only clear the shared position if it points at this row, so another row's open
				// popup is not forgotten.
				if (expandedPosition == holder.getAdapterPosition())
					expandedPosition = -1;
				SuperStarBean superStarBean = comment.superStarBean;
				if (superStarBean != null) {
					boolean canSuperStar = superStarBean.userId > 0 && superStarBean.starCount > 0;
					boolean canBlock = superStarBean.userId > 0 && superStarBean.userId == SysApplication.userId;
					if (canSuperStar || canBlock)
						BoostManager.hideOption(holder.popupLayout, holder.commentLayout);
				} else
					BoostManager.hideOption(holder.popupLayout, holder.commentLayout);
			}
		}
	}

	/**
	 * Long press opens the delete panel; the block button inside it shows only for the artist on
	 * another user's comment.
	 */
	final class OnBlockLong implements OnLongClickListener {
		private final LinearLayout deleteLayout;
		private final CommentViewHolder2 holder;
		private final boolean isNotzzArtist;
		private final boolean isCommentOwner;

		public OnBlockLong(LinearLayout deleteLayout, CommentViewHolder2 holder, boolean isNotzzArtist, boolean isCommentOwner) {
			this.deleteLayout = deleteLayout;
			this.holder = holder;
			this.isNotzzArtist = isNotzzArtist;
			this.isCommentOwner = isCommentOwner;
		}

		@Override
		public boolean onLongClick(View v) {
			deleteLayout.setVisibility(View.VISIBLE);
			// only the artist may block someone else's comment
			holder.blockLayout.setVisibility(isNotzzArtist && !isCommentOwner ? View.VISIBLE : View.GONE);
			// Returning true consumes the long press so the comment's click handler does not fire
			// too.
			return true;
		}
	}

	/**
	 * Delete button handler: it hides the panel, asks the server to delete the comment, and
	 * removes it from the list right away.
	 */
	final class onClickBlockBtns implements OnClickListener {
		private final CommentViewHolder2 holder;
		private final NotzzComment comment;

		public onClickBlockBtns(CommentViewHolder2 holder, NotzzComment comment) {
			this.holder = holder;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			holder.deleteLayout.setVisibility(View.GONE);
			deleteComment(comment.commentId, false, null);
			removeComment(comment);
		}
	}

	/**
	 * Same as a plain delete, except the server is also asked to block the comment's author, with
	 * an empty reason.
	 */
	final class OnConfirmBlock implements OnClickListener {
		private final CommentViewHolder2 holder;
		private final NotzzComment comment;

		public OnConfirmBlock(CommentViewHolder2 holder, NotzzComment comment) {
			this.holder = holder;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			holder.deleteLayout.setVisibility(View.GONE);
			deleteComment(comment.commentId, true, "");
			removeComment(comment);
		}
	}

	/**
	 * Opens CommentActivity for one comment, passing its id, the artist id and the user name as
	 * intent extras.
	 */
	final class ShowReplies implements OnClickListener {
		private final NotzzComment comment;
		private final long artistId;
		private final String userName;

		public ShowReplies(NotzzComment comment, long artistId, String userName) {
			this.comment = comment;
			this.artistId = artistId;
			this.userName = userName;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CommentActivity.class);
			intent.putExtra("commentId", comment.commentId);
			intent.putExtra("artistId", artistId);
			intent.putExtra("userName", userName);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the star popup under a row through BoostManager for the comment feed; StarCountUpdater
	 * receives this adapter, the star bean and the position. A CommentActivity host is then told
	 * which position opened.
	 */
	void showReply(final LinearLayout popupLayout, final LinearLayout commentLayout, final SuperStarBean superStarBean, final int position) {
		ReplyVisibilityListener listener = new ReplyVisibilityListener() {
			@Override
			public void onShow() {
				expandedPosition = position;
			}

			@Override
			public void onHide() {
				if (expandedPosition == position)
					expandedPosition = -1;
			}
		};
		BoostManager.getInstanceFor(FeedType.COMMENT).showOption(popupLayout, commentLayout, superStarBean, new StarCountUpdater(this, superStarBean, position));
		if (context instanceof CommentActivity)
			((CommentActivity) context).onReplyExpanded(position);
	}

	/**
	 * Icon handler that opens or closes a row's star popup. Only one position is tracked, so
	 * opening another row moves expandedPosition to that row.
	 */
	final class CommentSuperStar implements OnClickListener {
		private final LinearLayout popupLayout;
		private final LinearLayout commentLayout;
		private final int finalPos;
		private final SuperStarBean superStarBean;

		public CommentSuperStar(LinearLayout popupLayout, LinearLayout commentLayout, int finalPos, SuperStarBean superStarBean) {
			this.popupLayout = popupLayout;
			this.commentLayout = commentLayout;
			this.finalPos = finalPos;
			this.superStarBean = superStarBean;
		}

		@Override
		public void onClick(View view) {
			// The popup's current visibility decides the action: if it is open, close it and clear
			// the tracked position; if not, record this position and open it.
			if (popupLayout.getVisibility() == View.VISIBLE) {
				expandedPosition = -1;
				BoostManager.hideOption(popupLayout, commentLayout);
			} else {
				expandedPosition = finalPos;
				showReply(popupLayout, commentLayout, superStarBean, finalPos);
			}
		}
	}

}
