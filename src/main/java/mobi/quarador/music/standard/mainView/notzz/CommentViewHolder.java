/*
 * Holds the views of one comment-style row that shows a fixed sender name and avatar. The
 * constructor hides the reply, popup and reply-layout views, so the row shows only icon, name,
 * message and time. The adapter calls `bindUser`, `bindTime` and `setSeeMoreVisible` on each bind.
 * The see-more link asks the hosting activity to load the next page.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.util.DataUtils;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    private final TextView timeView;
    public final TextView nameView;
    public final TextView messageView;
    public final ImageView commentArtIcon;
    public final ImageView commentIcon;
    /**
     * Built in the constructor. The instance field is still null at that point, so each holder
     * builds its own options.
     */
    public DisplayImageOptions imageOptions;
    Context context;
    private final TextView seeMoreView;

    public CommentViewHolder(View itemView) {
        super(itemView);

        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new SimpleBitmapDisplayer());
            builder.showImageOnFail(R.drawable.default_avatar);
            // Avatars are cached on disk only and decoded as RGB_565, which uses half the memory
            // of ARGB_8888; a failed load shows `default_avatar`.
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.context = itemView.getContext();
        commentIcon = (ImageView) itemView.findViewById(R.id.comment_icon);
        commentArtIcon = (ImageView) itemView.findViewById(R.id.comment_articon);
        nameView = (TextView) itemView.findViewById(R.id.comment_name);
        messageView = (TextView) itemView.findViewById(R.id.comment_message);
        timeView = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreView = (TextView) itemView.findViewById(R.id.see_more_text);

        // The reply, popup and reply-layout areas are hidden because these rows offer no reply or
        // boost actions.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.popup_window_layout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public void bindUser() {
        nameView.setText(context.getString(R.string.notzz_name));
        ImageLoader.getInstance().displayImage("drawable://2130837812", commentIcon, imageOptions);
    }

    public void bindTime(long datetime) {
        // The text is relative to the current clock, so it is only as fresh as the last bind.
        timeView.setText(DataUtils.formatTimeAgo(System.currentTimeMillis(), datetime));
    }

    /**
     * The listener is attached only while visible and cleared when hidden, so a recycled holder
     * cannot start a load from a hidden link.
     */
    public void setSeeMoreVisible(boolean visible) {
        if (visible) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A `CommentActivity` loads directly. A `CommentReplyActivity` first checks
                    // `isLoading` to avoid a second request and shows the refresh spinner before
                    // loading. Any other host context ignores the click.
                    if (context instanceof CommentActivity) {
                        final CommentActivity activity = (CommentActivity) context;
                        activity.loadMore();
                    } else if (context instanceof CommentReplyActivity) {
                        final CommentReplyActivity activity = (CommentReplyActivity) context;
                        if (! activity.isLoading) {
                            activity.refreshLayout.setRefreshing(true);
                            activity.loadMore();
                        }
                    }
                }
            });
        } else {
            seeMoreView.setVisibility(View.GONE);
            seeMoreView.setOnClickListener(null);
        }
    }
}
