/*
 * Binds and handles clicks for one row of the notzz action feed. The constructor builds image
 * options, an HTML title format in the app's main color, and the semi-transparent boost popup with
 * an artist-specific message. Clicks are routed by view id. The source-user area toggles the popup
 * through `openSuperStarOption3`, which uses `adapter.sourceUsers` as a per-notzz cache and
 * otherwise first fetches the fan with `FirstFanTask2`. The thumbnail opens the notzz, and the
 * rest of the row dispatches by action type. REPLY and MENTION fetch the comment with `NotzzTask`
 * before opening the reply page. `topFan` must be set before source-user clicks can open the
 * popup.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.NotzzActionActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StarCountListener;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

public final class NotzzViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Shared singleton loader, configured elsewhere.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions thumbnailOptions;
    public DisplayImageOptions avatarOptions;
    public LinearLayout popupLayout;
    public LinearLayout itemLayout;
    public TextView eventText;
    public String titleFormat;
    public NotzzActionAdapter adapter;
    public Context context;
    AppConfig cache;
    public ImageView thumbnail;

    /**
     * Assigned from outside this class; `onClick` reads it to decide whether the popup opens, and
     * the star listener updates its count.
     */
    public SuperStarBean topFan;
    public ImageView sourceUserIcon;
    public TextView sourceUserScore;
    public LinearLayout sourceUserScoreLayout;

    private SysApplication app;

    private LinearLayout sourceUserLayout;

    private TextView messageText;

    public NotzzViewHolder(NotzzActionAdapter adapter, View view) {
        super(view);
        // Both option sets are built per holder, since these instance fields are always null when
        // the constructor starts.
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new SimpleBitmapDisplayer());
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        if (thumbnailOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            thumbnailOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.adapter = adapter;
        this.context = view.getContext();
        this.app = (SysApplication) context.getApplicationContext();
        this.cache = app.dataManager;


        final int color = android.support.v4.content.ContextCompat.getColor(context, R.color.main_color);
        // `getColor` returns an ARGB int, so for `0xFF2196F3` the hex string is "ff2196f3" and
        // dropping two characters gives "2196f3". This requires an alpha of at least 0x10, so that
        // the string has eight digits.
        final String hexColor = Integer.toHexString(color).substring(2);
        // Format arguments: `%1$s` is bold in the main color, `%2$s` is plain text after a
        // non-breaking space, and `%3$s` is grey.
        titleFormat = "<b><font color='#" + hexColor + "'> %1$s </font></b>&nbsp;%2$s <font color='#969696'>%3$s</font>";

        itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        sourceUserLayout = (LinearLayout) view.findViewById(R.id.source_user_layout);
        // The source-user area, the thumbnail and the whole row share this holder as listener, and
        // `onClick` tells them apart by view id.
        sourceUserLayout.setOnClickListener(this);
        sourceUserIcon = (ImageView) view.findViewById(R.id.source_user_icon);
        sourceUserScore = (TextView) view.findViewById(R.id.source_user_score);
        sourceUserScoreLayout = (LinearLayout) view.findViewById(R.id.source_user_score_layout);
        eventText = (TextView) view.findViewById(R.id.event);
        thumbnail = (ImageView) view.findViewById(R.id.notzz_thumbnail);
        thumbnail.setOnClickListener(this);
        view.setOnClickListener(this);


        /**
         * super star counter
         */


        popupLayout = (LinearLayout) itemView.findViewById(R.id.popup_window_layout);
        messageText = (TextView) itemView.findViewById(R.id.message_text_view);

        final Resources resources = itemView.getContext().getResources();

        // 242 of 255 leaves the popup background about 95% opaque.
        final int alpha = 242;
        final int backgroundColor = android.support.v4.graphics.ColorUtils.setAlphaComponent(resources.getColor(R.color.color_playlist_group_background), alpha);
        popupLayout.setBackgroundDrawable(new ColorDrawable(backgroundColor));

        final String artistName = resources.getString(R.string.artistName);
        // For this one artist name, the message without a name is used; any other artist name is
        // formatted into the message.
        if ("Bob Marley".equals(artistName)) {
            messageText.setText(resources.getString(R.string.super_star_popup_second_message_everyone));
        } else {
            messageText.setText(String.format(resources.getString(R.string.super_star_popup_second_message), artistName));
        }

        // Sets the static `boostDisabled` flag each time a holder is created.
        BoostManager.getInstance();
        BoostManager.boostDisabled = true;
    }

    public void openSuperStarOption3(NotzzActionBean item, final int starCount, final long userId, final String userName, final int position) {
        new StringBuilder("openSuperStarOption(item, ").append(starCount).append(", ").append(userId).append(", ").append(userName)
                .append(", ").append(position).append(")");

        // The popup opens only for a positive user id and star count; otherwise the selection is
        // cleared and the option layouts are reset.
        if (userId > 0 && starCount > 0) {
            // Adds each star change to `topFan`, redraws the list, flags the fragment for refresh
            // and updates the hearts counter. This requires `context` to be an `Activity`
            // containing `hearts_counter`.
            final StarCountListener listener = new StarCountListener() {
                @Override
                public void onStarCountChanged(int starCount) {
                    if (topFan != null) {
                        topFan.starCount = topFan.starCount + starCount;
                        adapter.notifyDataSetChanged();
                        NotzzFragment.refreshRequested = true;

                        final TextView textView = (TextView) ((Activity) context).findViewById(R.id.hearts_counter);
                        textView.setText(ServerApi.getHeartCount());
                    }
                }
            };
            final long notzzId = item.getNotzzId();
            // The cache is keyed by notzz id. `containsKey` also counts a stored null fan as
            // cached, so a null result is not fetched again.
            boolean isCachedItem = adapter.sourceUsers.containsKey(notzzId);

            if (isCachedItem) {
                BoostManager.getInstanceFor(FeedType.NOTZZ_ACTION).
                        showOptionDetails(popupLayout, itemLayout, notzzId, starCount, userId, userName, listener, adapter.sourceUsers.get(notzzId));

                if (context instanceof NotzzActionActivity) {
                    ((NotzzActionActivity) context).scrollTo(position);
                }

            } else {
                // Runs on the main thread after the fetch. It caches the fan first, so the next
                // tap on this notzz skips the network call.
                final FirstFanListener callback = new FirstFanListener() {
                    @Override
                    public void onFirstFanLoaded(SuperStarBean firstFan) {
                        adapter.sourceUsers.put(notzzId, firstFan);

                        BoostManager.getInstanceFor(FeedType.NOTZZ_ACTION).
                                showOptionDetails(popupLayout, itemLayout, notzzId, starCount, userId, userName, listener, firstFan);

                        if (context instanceof NotzzActionActivity) {
                            ((NotzzActionActivity) context).scrollTo(position);
                        }

                    }
                };
                final FirstFanTask2 firstFanTask = new FirstFanTask2(this, callback);
                // The id is wrapped in a `Long[]` to match the cast in
                // `FirstFanTask2.doInBackground`.
                firstFanTask.execute(new Long[]{notzzId});
            }

        } else {
            adapter.selectedPosition = -1;
            BoostManager.getInstance().resetOptionLayouts(null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // `NO_POSITION` occurs while the holder is being removed or the layout is pending;
        // returning avoids indexing `actions` with -1.
        final int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final NotzzActionBean item = adapter.actions.get(position);
        final long notzzId = adapter.getItemId(position);

        switch (v.getId()) {
            case R.id.source_user_layout:
                // A second tap on the source user while the popup is showing closes it instead of
                // reopening it.
                if (popupLayout.getVisibility() == View.VISIBLE) {
                    adapter.selectedPosition = -1;
                    BoostManager.getInstance();
                    BoostManager.hideOption(popupLayout, itemLayout);
                    return;
                }

                // Artist items and fans without a positive id or star count get the reset path
                // instead of the popup.
                if (!item.isArtist() && topFan != null && topFan.userId > 0 && topFan.starCount > 0) {
                    adapter.selectedPosition = position;
                    openSuperStarOption3(item, topFan.starCount, topFan.userId, topFan.userName, position);
                } else {
                    adapter.selectedPosition = -1;
                    BoostManager.getInstance().resetOptionLayouts(null, null);
                }
                return;


            case R.id.notzz_thumbnail:
                NotzzFragment.loadSingleNotzz(context, notzzId);
                break;
            default:
                // The action type id is used as an ordinal: 0 is REPLY, 1 is BOOST, 2 is MENTION
                // and 3 is TOPIC. Any other id throws `ArrayIndexOutOfBoundsException`.
                final NotzzActionType type = NotzzActionType.values()[item.getActionTypeId()];
                final long sourceUserId;
                final String sourceUserName;
                final boolean itemIsArtist = item.isArtist();
                // Artist items carry no source user, so 0 and null are passed on and the reply
                // page opens without one.
                if (itemIsArtist) {
                    sourceUserId = 0;
                    sourceUserName = null;
                } else {
                    sourceUserId = item.getSourceUserId();
                    final SuperStarBean user = item.getSourceUser();
                    // For non-artist items, `getSourceUser` must return a user, or this line
                    // throws.
                    sourceUserName = user.userName;
                }

                switch (type) {
                    case REPLY:
                        // REPLY opens the comment without a source user, while MENTION passes it
                        // on so that the reply page can address that user.
                        loadNotzz(notzzId, item.getCommentId(), 0, null);
                        break;
                    case BOOST:

                        NotzzFragment.openLastCommentReply(context, item.getNotzzId(), FeedType.NOTZZ_ACTION, sourceUserId, sourceUserName);
                        break;
                    // load the notzz contain this comment
                    // handle mention source user
                    case MENTION:
                        loadNotzz(notzzId, item.getCommentId(), sourceUserId, sourceUserName);
                        break;
                    default:
                        // TOPIC and any later type open the notzz itself.
                        NotzzFragment.loadSingleNotzz(context, notzzId);
                }
        }
    }

    private void loadNotzz(long notzzId, long commentId, long sourceUserId, String sourceUserName) {
        // The array order, notzz id then comment id, must match how `doInBackground` reads it.
        new NotzzViewHolder.NotzzTask(sourceUserId, sourceUserName).execute(new Long[]{notzzId, commentId});
    }

    /**
     * Declared as an inner class so that `onPostExecute` can reach the holder's `context`.
     */
    private class NotzzTask extends AsyncTask {
        long notzzId;
        // source user
        final long sourceUserId;
        final String sourceUserName;

        public NotzzTask(long sourceUserId, String sourceUserName) {
            this.sourceUserId = sourceUserId;
            this.sourceUserName = sourceUserName;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            final Long[] ar = (Long[]) params;
            notzzId = ar[0];
            final long commentId = ar[1];

            return DynamoManager.instance.queryFirstComment(notzzId, commentId);
        }

        @Override
        protected void onPostExecute(Object o) {
            final NotzzComment comment = (NotzzComment) o;
            super.onPostExecute(comment);
            // A missing comment is reported as a deleted post, and no page is opened.
            if (comment == null) {
                final String message = context.getString(R.string.notzz_post_delete);
                ToastUtils.makeCustomToast(context, message, Toast.LENGTH_SHORT).show();
                return;
            }

            // Mention mode needs both a positive user id and a non-empty name; if either is
            // missing, the plain reply page opens.
            if (sourceUserId > 0 && !TextUtils.isEmpty(sourceUserName)) {
                NotzzFragment.openReplyPage(context, comment, true, FeedType.NOTZZ_ACTION, sourceUserId, sourceUserName);
            } else {
                NotzzFragment.openReplyPage(context, comment, false, FeedType.NOTZZ_ACTION, 0, null);
            }
        }
    }
}
