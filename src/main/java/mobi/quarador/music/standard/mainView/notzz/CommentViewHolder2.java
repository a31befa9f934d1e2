/*
 * Shows one comment row: the comment as plain text, mention-linked text or an image, its relative
 * time, and the newest artist reply under it, plus a popup and a star-count badge. The constructor
 * looks up every view once, builds two image-loading option sets and makes a row tap return to the
 * plain time view. Holders are reused, so bind must run for each item; it first resets the delete,
 * block and popup views, then fills the content. showTime and setEditMode switch the same three
 * views between a time display and an edit display.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

/**
 * RecyclerView 视图缓存类
 */
public final class CommentViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Options for sticker and art images in comments and replies. avatarOptions differs only by
     * the extra displayer and showImageOnFail settings, the latter the default avatar drawable.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    public com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;

    public final LinearLayout commentLayout;
    public final ImageView commentIcon;
    public final TextView commentName;
    private final TextView commentMessage;
    private final ImageView commentArtIcon;
    public Context context;
    public final LinearLayout commentReply;
    final TextView commentTime;
    public final TextView replyMore;
    public View itemView;
    public final LinearLayout deleteLayout;
    public final LinearLayout blockLayout;
    private final LinearLayout superUserLayout;
    private final TextView superStarCount;
    public final TextView superStarRank;
    public LinearLayout popupLayout;
    private TextView messageText;

    LinearLayout replyLayout;
    TextView replyMessage;
    ImageView replyArtIcon;
    TextView replyTime;

    /**
     * Each new holder builds its own option sets, because both option fields start out null when a
     * holder is constructed.
     */
    public CommentViewHolder2(View itemView) {
        super(itemView);
        // Images are cached on disk only, downsampled by an integer factor when decoded, rotated
        // by EXIF data and stored as RGB_565 (2 bytes per pixel, no alpha) to keep comment images
        // light in memory.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        // Same settings as imageOptions, plus a plain bitmap displayer and the default avatar
        // drawable shown when loading fails.
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new SimpleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.context = itemView.getContext();
        this.itemView = itemView;
        this.commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        this.commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
        this.commentName = (TextView) itemView.findViewById(R.id.comment_name);
        this.commentMessage = (TextView) itemView.findViewById(R.id.comment_message);
        this.commentArtIcon = (ImageView) itemView.findViewById(R.id.comment_articon);
        this.commentReply = (LinearLayout) itemView.findViewById(R.id.comment_reply);
        this.commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        this.replyMore = (TextView) itemView.findViewById(R.id.comment_reply_more);
        this.deleteLayout = (LinearLayout) itemView.findViewById(R.id.comment_delete_layout);
        this.blockLayout = (LinearLayout) itemView.findViewById(R.id.comment_block_layout);
        this.superUserLayout = (LinearLayout) itemView.findViewById(R.id.super_user_layout);
        this.superStarCount = (TextView) itemView.findViewById(R.id.super_star_count);
        this.superStarRank = (TextView) itemView.findViewById(R.id.superstar_rank);
        // Tapping the row leaves edit mode, the same change showTime makes.
        commentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteLayout.setVisibility(View.GONE);
                        blockLayout.setVisibility(View.INVISIBLE);
                        commentTime.setVisibility(View.VISIBLE);
                    }
                });
        this.popupLayout = (LinearLayout) itemView.findViewById(R.id.popup_window_layout);
        this.messageText = (TextView) itemView.findViewById(R.id.message_text_view);
        // The popup background is the playlist group colour with its alpha forced to 0xf2, which
        // is 242 of 255, so it is nearly opaque.
        Resources resources = itemView.getContext().getResources();
        popupLayout.setBackgroundDrawable(
                new ColorDrawable(
                        android.support.v4.graphics.ColorUtils.setAlphaComponent(
                                resources.getColor(R.color.color_playlist_group_background),
                                0xf2)));
        // The popup text depends on the artistName string resource: one fixed name gets a message
        // with no name in it, and any other name is put into the format string's placeholder.
        String artistName = resources.getString(R.string.artistName);
        if ("Bob Marley".equals(artistName)) {
            messageText.setText(resources.getString(R.string.super_star_popup_second_message_everyone));
        } else {
            messageText.setText(
                    String.format(
                            resources.getString(R.string.super_star_popup_second_message), artistName));
        }
        // Starts hidden; bind hides it again for each item.
        popupLayout.setVisibility(View.GONE);

        this.replyLayout = (LinearLayout) itemView.findViewById(R.id.comment_reply_layout);
        this.replyMessage = (TextView) itemView.findViewById(R.id.comment_reply_message);
        this.replyArtIcon = (ImageView) itemView.findViewById(R.id.comment_reply_articon);
        this.replyTime = (TextView) itemView.findViewById(R.id.comment_reply_time);
        ImageView replyIcon = (ImageView) itemView.findViewById(R.id.comment_reply_icon);
        // The reply avatar is always the same bundled drawable, loaded once here with
        // avatarOptions; bind never changes it.
        ImageLoader.getInstance().displayImage("drawable://2130837812", replyIcon, avatarOptions);
    }

    /**
     * Leaves edit mode: delete controls gone, block controls hidden but still taking their space,
     * time shown.
     */
    public void showTime() {
        deleteLayout.setVisibility(View.GONE);
        commentTime.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Enters edit mode: the delete layout is shown and the time hidden in every case; the flag
     * only decides whether blockLayout is visible or invisible, and it keeps its space either way.
     */
    public void setEditMode(boolean showDelete) {
        deleteLayout.setVisibility(View.VISIBLE);
        commentTime.setVisibility(View.GONE);
        blockLayout.setVisibility(showDelete ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True for non-empty strings that start with "http" or "drawable", or that look like a bare
     * sticker file name such as "a123abc_01_02_03_1_4.png": "a", three digits, word characters,
     * three two-digit groups, a digit from 0 to 2, a number and ".png". Null and empty return
     * false.
     */
    private static boolean isImageUrl(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl)
                && (imageUrl.startsWith("http")
                || imageUrl.startsWith("drawable")
                || imageUrl.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"));
    }

    /**
     * Expects a non-null value that has already passed isImageUrl. URLs and drawable URIs are
     * returned unchanged; bare sticker names are turned into a loadable path by
     * DataUtils.resolveStickerPath.
     */
    private static String normalizeText(String imageUrl) {
        return (imageUrl.startsWith("http") || imageUrl.startsWith("drawable"))
                ? imageUrl
                : DataUtils.resolveStickerPath(imageUrl);
    }

    /**
     * iconUrl decides whether the comment is an image; otherwise messageJson, when present, wins
     * over message. commentReply may be null or empty, and either case hides the reply area.
     */
    public void bind(
            String iconUrl,
            String message,
            String messageJson,
            long time,
            List<CommentReply> commentReply) {
        // Clears state left by the previous item shown in this reused holder.
        this.deleteLayout.setVisibility(View.GONE);
        this.blockLayout.setVisibility(View.INVISIBLE);
        this.commentTime.setVisibility(View.VISIBLE);
        this.popupLayout.setVisibility(View.GONE);
        if (isImageUrl(iconUrl)) {
            commentMessage.setVisibility(View.GONE);
            commentArtIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(normalizeText(iconUrl), commentArtIcon, imageOptions);
        } else {
            // Mention JSON is used only when it is non-empty and not the empty array "[]";
            // LinkMovementMethod makes the spans from toSpannable clickable.
            if (!TextUtils.isEmpty(messageJson) && !messageJson.equals("[]")) {
                MentionHelper mentionHelper = MentionHelper.getInstance();
                commentMessage.setText(mentionHelper.toSpannable(messageJson));
                commentMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                message = DataUtils.decodeUnicodeEscapes(message);
                // One replace pass can leave a run of three newlines: "\n\n\n\n" becomes "\n\n\n".
                // The loop therefore repeats until no run of three or more remains, which leaves
                // at most one blank line between paragraphs.
                while (message.contains("\n\n\n")) {
                    message = message.replace("\n\n\n", "\n\n");
                }
                commentMessage.setText(message);
            }
            commentMessage.setVisibility(View.VISIBLE);
            commentArtIcon.setVisibility(View.GONE);
        }
        // The text is relative to the current clock, so it changes only when bind runs again.
        commentTime.setText(DataUtils.formatTimeAgo(System.currentTimeMillis(), time));
        boolean hasReply = false;
        if (commentReply != null) {
            int size = commentReply.size();
            CommentReply lastReply;
            // 从后往前找最后一条艺人回复
            for (int i = size - 1; i >= 0; i--) {
                lastReply = commentReply.get(i);
                if (lastReply.isArtist()) {
                    hasReply = true;
                    // For replies, the image field plays the part iconUrl plays for the comment,
                    // and thumbnail holds the mention JSON.
                    String message1 = lastReply.image;
                    if (isImageUrl(message1)) {
                        this.replyMessage.setVisibility(View.GONE);
                        this.replyArtIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(normalizeText(message1), replyArtIcon, imageOptions);
                    } else {
                        String json = lastReply.thumbnail;
                        if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                            MentionHelper mentionHelper = MentionHelper.getInstance();
                            this.replyMessage.setText(mentionHelper.toSpannable(json));
                            this.replyMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // Reuses the message variable; the comment's own text has already been
                            // set, so overwriting the variable here does not change the comment.
                            message = DataUtils.decodeUnicodeEscapes(lastReply.message);
                            while (message.contains("\n\n\n")) {
                                message = message.replace("\n\n\n", "\n\n");
                            }
                            this.replyMessage.setText(message);
                        }
                        this.replyMessage.setVisibility(View.VISIBLE);
                        this.replyArtIcon.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        // Shown only when an artist reply was found; with no reply list or no artist entry, the
        // whole reply area is removed.
        this.replyLayout.setVisibility(
                hasReply
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Zero or negative counts hide the badge; positive counts show the raw number.
     */
    public void setSuperStarCount(int count) {
        if (count > 0) {
            superUserLayout.setVisibility(View.VISIBLE);
            superStarCount.setText(String.valueOf(count));
        } else {
            superUserLayout.setVisibility(View.GONE);
        }
    }
}
