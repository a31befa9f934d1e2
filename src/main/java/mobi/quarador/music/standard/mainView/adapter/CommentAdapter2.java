/*
 * Feeds a RecyclerView with one comment topic followed by its replies: the topic is bound as a
 * header and each CommentReply as a row. The flat items list is built from topic and comments, so
 * any change to the replies must touch comments and then items, either through refreshItems or by
 * editing both as DeleteClickListener does. While binding a row, the adapter attaches this
 * package's listener objects, which reach back into its shared fields. These are expandedPosition
 * for the open star popup, expandedHolder for the row in edit mode, dialog for the report dialog
 * and likeInProgress to gate LikeTask.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder;
import mobi.quarador.music.standard.mainView.notzz.CommentViewHolder2;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.StarCountListener;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected static final String TAG = CommentAdapter2.class.getSimpleName();
	/**
	 * Replies taken from the topic; buildItems copies them into items, so a change here only shows
	 * once items is rebuilt or edited too.
	 */
	public List<CommentReply> comments;
	/**
	 * Row whose edit mode is on, so a long press on another row can switch it back first; set by
	 * CommentLongClickListener.
	 */
	CommentViewHolder2 expandedHolder;

	/**
	 * Flat list for the RecyclerView: the topic first when there is one, then each reply;
	 * refreshItems clears and refills this same instance.
	 */
	public List<Object> items;
	/**
	 * Header image options: disk cache only, RGB_565 bitmaps (2 bytes per pixel instead of 4) and
	 * decoding scaled down by a whole-number sample factor.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * Gate for LikeTask: LikeClickListener starts a task only while this is false, and LikeTask
	 * clears it at the end of onPostExecute.
	 */
	boolean likeInProgress;
	AppConfig config;

	Context context;
	/**
	 * Report dialog built by ReportClickListener, kept here so the dialog button listeners can
	 * dismiss it.
	 */
	Dialog dialog;
	NotzzComment topic;
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;
	/**
	 * Adapter position whose star popup is open, or -1 for none; ReplyToggleListener sets it and
	 * binding reads it to restore the popup after recycling.
	 */
	public int expandedPosition = -1;

	/**
	 * With a null comment, topic, comments and items stay null, so getItemCount reports 0 and
	 * refreshItems does nothing.
	 */
	public CommentAdapter2(Context context2, NotzzComment comment) {

		this.context = context2;
		this.config = SysApplication.getInstance().dataManager;

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imageOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		imageOptionsBuilder.cacheInMemory(false);
		imageOptionsBuilder.cacheOnDisk(true);
		imageOptionsBuilder.resetViewBeforeLoading(true);
		imageOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
		imageOptionsBuilder.considerExifParams(true);
		imageOptions = imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

		if (comment != null) {
			topic = comment;
			comments = topic.getReplies();
			items = CommentAdapter2.buildItems(topic, comments);
		}
	}

	/**
	 * Rebuilds the list after replies change, e.g. ReportDialogHandler removes a reply from
	 * comments and then calls this; does nothing when items was never built.
	 */
	public void refreshItems() {
		List<Object> newItems = buildItems(topic, comments);
		if (items != null) {
			items.clear();
			items.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns a new list with the topic first and then the replies; a null argument is left out,
	 * so two nulls give an empty list.
	 */
	public static List<Object> buildItems(final NotzzComment topic,
			final List<CommentReply> comments) {
		List<Object> newItems = new ArrayList<Object>();
		if (topic != null) {
			newItems.add(topic);
		}
		if (comments != null) {
			newItems.addAll(comments);
		}
		return newItems;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(final int position) {
		Object object = items.get(position);
		return (object instanceof NotzzComment) ? ((NotzzComment) object).commentId
				: ((object instanceof CommentReply) ? ((CommentReply) object).commentId
						: -1);
	}

	@Override
	public int getItemViewType(int position) {
		Object object = position >= 0 && position < items.size()
				? items.get(position)
				: null;
		
		if(object == null) {
			throw new IllegalStateException("Null object added");
		}
		
		return object instanceof CommentReply
				|| !(object instanceof NotzzComment) ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == TYPE_ITEM) {
			viewHolder = new CommentViewHolder2(LayoutInflater.from(
					viewGroup.getContext()).inflate(
					R.layout.notzz_comment_item, viewGroup, false));
		} else if (viewType == TYPE_HEADER) {
			viewHolder = new CommentViewHolder(LayoutInflater.from(
					viewGroup.getContext()).inflate(
					R.layout.comment_header_layout, viewGroup, false));
		} else {
			throw new RuntimeException("there is no type that matches the type "
					+ viewType + " + make sure your using types correctly");
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

		// Every setting and listener on a reply row is set on each bind, null listeners included,
		// because holders are recycled and would otherwise keep the previous row's state.
		if (viewHolder instanceof CommentViewHolder2) {
			final CommentViewHolder2 holder = (CommentViewHolder2) viewHolder;
			
			final CommentReply reply = (CommentReply) this.items.get(position);

			holder.superStarRank.setVisibility(View.GONE);
			holder.commentReply.setVisibility(View.GONE);
			// Artist replies show the fixed artist name and a bundled drawable as avatar; others
			// use the reply's own nickname and icon URL.
			if (reply.isArtist()) {
				holder.commentName.setText(holder.context
						.getString(R.string.notzz_name));
				ImageLoader
						.getInstance()
						.displayImage("drawable://2130837812", holder.commentIcon,
								holder.avatarOptions);

				holder.setSuperStarCount(0);
			} else {
				holder.commentName.setText(reply.nickName);
				ImageLoader.getInstance().displayImage(reply.userIcon, holder.commentIcon,
						holder.avatarOptions);
				holder.setSuperStarCount(0);
			}

			holder.bind(reply.image, reply.message, reply.thumbnail,
					reply.createTime, null);

			final LinearLayout commentLayout = holder.commentLayout;
			final ImageView avatar = holder.commentIcon;

			final SuperStarBean superStar = reply.superStar;
			// A star id exists only with a SuperStarBean and a non-empty nickname, else it is 0
			// and the avatar gets no action. Example: superStar.userId 42 with starCount 3 gives
			// canSuperStar; with starCount 0 and 42 as the signed-in user it gives isSelfStar
			// instead.
			final long starId = superStar != null
					&& !TextUtils.isEmpty(reply.nickName) ? superStar.userId
					: 0L;
			final boolean canSuperStar = starId > 0
					&& superStar.starCount > 0;
			final boolean isSelfStar = starId > 0 && starId == SysApplication.userId;

			if (canSuperStar) {
				superStar.userName = reply.nickName;
				final LinearLayout popupLayout = holder.popupLayout;
				// A popup opened at this position is shown again after rebinding; any other
				// recycled row has its popup hidden.
				if (position == expandedPosition) {
					// redisplay popup layout
					showReply(popupLayout, commentLayout, superStar, position);
				} else {
					BoostManager.getInstance();
					BoostManager.hideOption(popupLayout, commentLayout);
				}
				avatar.setOnClickListener(new ReplyToggleListener(this,
						popupLayout, commentLayout, position, superStar));
			} else if (isSelfStar) {
				// On the signed-in user's own reply with no stars yet, an avatar tap sends a like
				// through LikeTask.
				avatar.setOnClickListener(new LikeClickListener(this,
						superStar));
			} else {
				avatar.setOnClickListener(null);
			}

			// Long press editing is offered on one's own reply or to an artist, and only when the
			// reply has a positive replyId.
			boolean isArtist = config.preferences.getBoolean("isArtist", false);
			boolean isOwnComment = SysApplication.userId == reply.userId;
			boolean canEdit = (isOwnComment || isArtist) && reply.replyId > 0;

			final LinearLayout deleteLayout = holder.deleteLayout;

			if (canEdit) {
				commentLayout
						.setOnLongClickListener(new CommentLongClickListener(
								this, deleteLayout, holder, isArtist,
								isOwnComment));

			} else {
				commentLayout.setOnLongClickListener(null);
			} 
			
			// A tap on the row always leaves edit mode, while the delete and block buttons act on
			// this reply.
			commentLayout
					.setOnClickListener(new CollapseClickListener(this, holder));
			deleteLayout.setOnClickListener(new DeleteClickListener(this,
					holder, reply));
			
			holder.blockLayout.setOnClickListener(new ReportClickListener(this, holder, reply));
		} else if (viewHolder instanceof CommentViewHolder) {
			bindHeader((CommentViewHolder) viewHolder);
		}
	}

	private void bindHeader(CommentViewHolder holder) {
		// Load-more shows while the topic claims more replies than are loaded, e.g. replyCount 25
		// with 10 loaded; the static hideLoadMore flag overrides it.
		boolean btnAllCommentLoadMoreVisible = topic.replyCount > topic
				.getReplies().size();
		
		if (CommentReplyActivity.hideLoadMore) {
			btnAllCommentLoadMoreVisible = false;
		}
		
		holder.setSeeMoreVisible(btnAllCommentLoadMoreVisible);
		// An empty name or icon leaves whatever the header view already shows.
		if (topic.isArtist()) {
			holder.bindUser();
		} else {
			CharSequence userName = topic.nickName;
			String userIcon = topic.userIcon;
			if (!TextUtils.isEmpty(userName)) {
				holder.nameView.setText(userName);
			}
			if (!TextUtils.isEmpty(userIcon)) {
				ImageLoader.getInstance().displayImage(userIcon, holder.commentIcon,
						holder.imageOptions);
			}
		}
		holder.bindTime(topic.getCreateTime());

		String message = topic.image;
		final ImageView artView = holder.commentArtIcon;
		final TextView tv = holder.messageView;

		// topic.image counts as an image when it is an http or drawable URI or matches the sticker
		// file-name pattern; such names are mapped to a loadable path by
		// DataUtils.resolveStickerPath before loading.
		final boolean isImage = !TextUtils.isEmpty(message)
				&& (message.startsWith("http") || message
						.startsWith("drawable") || message
						.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"));

		if (isImage) {
			// Both views' visibility is set in each branch because the header holder may be
			// reused.
			tv.setVisibility(View.GONE);
			artView.setVisibility(View.VISIBLE);

			if (!message.startsWith("http") && !message.startsWith("drawable")) {
				message = DataUtils.resolveStickerPath(message);
			}
			ImageLoader.getInstance().displayImage(message, artView, imageOptions);
		} else {
			String text = topic.thumbnail;
			// A non-empty thumbnail other than "[]" is treated as mention markup and made
			// clickable through LinkMovementMethod; otherwise the decoded message is shown as
			// plain text.
			if (TextUtils.isEmpty(text) || text.equals("[]")) {
				text = DataUtils.decodeUnicodeEscapes(topic.message);
				// Collapses every run of three or more newlines to two; one replace pass is not
				// enough, e.g. five newlines become four, then three, then two.
				while (text.contains("\n\n\n")) {
					text = text.replace("\n\n\n", "\n\n");
				}
				tv.setText(text);
			} else {
				tv.setText(MentionHelper.getInstance().toSpannable(text));
				tv.setMovementMethod(LinkMovementMethod.getInstance());
			}

			tv.setVisibility(View.VISIBLE);
			artView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the star popup through the REPLY BoostManager with a ReplyCountCallback that applies
	 * star changes, and tells CommentReplyActivity which position now shows it.
	 */
	final void showReply(final LinearLayout replyView,
			final LinearLayout commentView, final SuperStarBean reply,
			final int position) {
		StarCountListener starCountCallback = new ReplyCountCallback(this, reply);
		BoostManager.getInstanceFor(FeedType.REPLY).showOption(replyView,
				commentView, reply, starCountCallback);
		Context context = this.context;
		if (context instanceof CommentReplyActivity) {
			((CommentReplyActivity) context).onOptionShown(position);
		}
	}
	
	
	
}
