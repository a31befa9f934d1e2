/*
 * Binds one notification row in the action feed and routes its taps. The constructor builds
 * image-loading options, an HTML format string colored with the main color, and the popup
 * background. onClick then dispatches on the tapped view: the source-user area opens or closes a
 * boost popup through openSuperStarOption2, the thumbnail opens the single post, and a tap on the
 * row opens a reply page, the last reply or the post, depending on action type. Popup state is
 * shared with the adapter through its selectedPosition and its sourceUsers cache of first fans
 * keyed by post id. The holder's fan must be set before a source-user tap can open the popup.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.NotzzActionActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzAdapter;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StarCountListener;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;

public final class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView thumbnail;
    public TextView eventText;

    public ImageView sourceUserIcon;
    private LinearLayout sourceUserLayout;
    public TextView sourceUserScore;
    public LinearLayout sourceUserScoreLayout;
    public LinearLayout itemLayout;
    public LinearLayout popupLayout;
    private TextView messageText;
    /**
     * HTML template with three arguments: %1$s in bold and the main color, %2$s plain after a
     * non-breaking space, %3$s in gray.
     */
    public String messageFormat;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    public com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
    public NotzzAdapter adapter;
    /**
     * Fan for this row; if it is null or has no user id or stars, a source-user tap resets the
     * popup instead of opening it, and the star-count listener updates it in place.
     */
    public SuperStarBean fan;
    public Context context;

    public ActionViewHolder(NotzzAdapter adapter, View itemView) {
        super(itemView);

        // Avatars show default_avatar while the URI is empty, while loading and on failure, are
        // cached on disk only, and decode in RGB_565 (2 bytes per pixel instead of 4).
        if (this.avatarOptions == null) {
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            this.avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Thumbnail options clear the view before each load, so a recycled row does not keep
        // showing the previous image, and apply EXIF rotation.
        if (this.imageOptions == null) {
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            this.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.adapter = adapter;
        this.context = itemView.getContext();
        // The cast requires the application object to be a SysApplication; appConfig is taken from
        // its dataManager.
        app = (SysApplication) context.getApplicationContext();
        this.appConfig = app.dataManager;

        // toHexString of the ARGB int gives eight hex digits and substring(2) drops the alpha
        // pair, since HTML font colors take RGB only: 0xFF3399CC becomes "ff3399cc", then
        // "#3399cc".
        String colorValue = "#" + Integer.toHexString(
            ContextCompat.getColor(this.context, R.color.main_color)).substring(2);
        this.messageFormat = "<b><font color='" + colorValue + "'> %1$s </font></b>&nbsp;%2$s <font color='#969696'>%3$s</font>";

        this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        this.sourceUserLayout = (LinearLayout) itemView.findViewById(R.id.source_user_layout);
        // The source-user area, the thumbnail and the whole row all use this holder as their
        // listener; onClick tells them apart by view id.
        this.sourceUserLayout.setOnClickListener(this);
        this.sourceUserIcon = (ImageView) itemView.findViewById(R.id.source_user_icon);
        this.sourceUserScore = (TextView) itemView.findViewById(R.id.source_user_score);
        this.sourceUserScoreLayout = (LinearLayout) itemView.findViewById(R.id.source_user_score_layout);

        this.eventText = (TextView) itemView.findViewById(R.id.event);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.notzz_thumbnail);
        this.thumbnail.setOnClickListener(this);

        itemView.setOnClickListener(this);

        this.popupLayout = (LinearLayout) itemView.findViewById(R.id.popup_window_layout);
        this.messageText = (TextView) itemView.findViewById(R.id.message_text_view);
        Resources resource = itemView.getContext().getResources();
        // An alpha of 242 out of 255 makes the popup background about 95% opaque.
        this.popupLayout.setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(resource.getColor(R.color.color_playlist_group_background), 242)));

        String artistName = resource.getString(R.string.artistName);
        // When the artistName resource reads "Sample Artist", the message addressed to everyone is
        // used; otherwise the artist name fills the message's format argument.
        if ("Sample Artist".equals(artistName)) {
            this.messageText.setText(resource.getString(R.string.super_star_popup_second_message_everyone));
        } else {
            this.messageText.setText(String.format(
                resource.getString(R.string.super_star_popup_second_message), artistName));
        }

        // Sets the shared BoostManager flag on each holder construction, so the flag is true once
        // any row has been created.
        BoostManager.getInstance().boostDisabled = true;
    }

    /**
     * Shows the boost popup for a post's source user and needs a positive userId and starCount;
     * otherwise it clears the adapter selection and resets all option layouts. The popup needs the
     * post's first fan, which is taken from adapter.sourceUsers or fetched by FirstFanTask. After
     * the popup is shown, the list scrolls to position through the ActionFragment or the
     * NotzzActionActivity, whichever hosts the adapter.
     */
    public final void openSuperStarOption2(final NotzzActionBean item, final int starCount, final long userId, final String userName, final int position) {
        new StringBuilder()
            .append("openSuperStarOption(item, ")
            .append(starCount)
            .append(", ")
            .append(userId)
            .append(", ")
            .append(userName)
            .append(", ")
            .append(position)
            .append(")");
        if (userId > 0 && starCount > 0)
        {
            // Adds the star delta to the holder's current fan, redraws the list, flags
            // NotzzFragment for refresh and updates the hearts counter; the cast of context means
            // the holder must live in an Activity.
            final StarCountListener starCountListener = new StarCountListener() {
                public final void onStarCountChanged(int delta) {
                    if (fan != null)
                    {
                        fan.starCount = fan.starCount + delta;
                        adapter.notifyDataSetChanged();
                        NotzzFragment.refreshRequested = true;
                        ((TextView)((Activity) context).findViewById(R.id.hearts_counter))
                            .setText(ServerApi.getHeartCount());
                    }
                }
            };
            final long id = item.getNotzzId();
            // On a cache hit the popup opens at once, with no query.
            if (this.adapter.sourceUsers.containsKey(id)) {
                BoostManager.getInstanceFor(FeedType.ACTION).showOptionDetails(popupLayout, itemLayout, id, starCount, userId, userName,
                    starCountListener, this.adapter.sourceUsers.get(id));
                Fragment fragment = this.adapter.fragment;
                if (fragment != null && (fragment instanceof ActionFragment))
                    ((ActionFragment) fragment).scrollTo(position);
                else if (this.context instanceof NotzzActionActivity)
                    ((NotzzActionActivity) this.context).scrollTo(position);
            }
            else {
                new FirstFanTask(this, new FanCallback() {
                    public final void onFirstFan(SuperStarBean firstFan) {
                        new StringBuilder()
                            .append("GetFistFanTask: firstFan:")
                            .append(firstFan);
                        // The result is cached even when it is null, so containsKey is true on the
                        // next tap and the query is not repeated for this post.
                        adapter.sourceUsers.put(id, firstFan);
                        BoostManager.getInstanceFor(FeedType.ACTION).showOptionDetails(popupLayout, itemLayout, id, starCount, userId, userName,
                            starCountListener, firstFan);

                        Fragment fragment = adapter.fragment;
                        if (fragment != null && (fragment instanceof ActionFragment))
                            ((ActionFragment) fragment).scrollTo(position);
                        else if (context instanceof NotzzActionActivity)
                            ((NotzzActionActivity) context).scrollTo(position);
                    }
                }).execute(new Long[] {
                        Long.valueOf(id)
                    });
            }
        }
        else
        {
            this.adapter.selectedPosition = -1;
            BoostManager.getInstance().resetOptionLayouts(null, null);
        }
    }

    /**
     * Source-user and thumbnail taps return from the first switch; any other id, meaning the row
     * itself, falls through to the action-type switch below.
     */
    public final void onClick(View v) {
        final int position = getAdapterPosition();
        // NO_POSITION means the row is being removed or rebound, so no item can be read for it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        NotzzActionBean item = (NotzzActionBean) this.adapter.actions.get(position);
        long id = this.adapter.getItemId(position);
        // The action type id is used as an enum ordinal and must be 0 to 3; for example 2 selects
        // MENTION, and any other value throws.
        ActionType type = ActionType.values()[item.getActionTypeId()];
        switch (v.getId()) {
            default:
                break;
            case R.id.source_user_layout:
                // A second tap while the popup is open closes it and clears the selection.
                if (this.popupLayout.getVisibility() == View.VISIBLE) {
                    this.adapter.selectedPosition = -1;
                    BoostManager.getInstance().hideOption(this.popupLayout, this.itemLayout);
                    return;
                }

                // Artist posts, and fans without a user id or without stars, get no popup.
                if (item.isArtist()|| fan == null || fan.userId <= 0 || fan.starCount <= 0) {
                    this.adapter.selectedPosition = -1;
                    BoostManager.getInstance().resetOptionLayouts(null, null);
                    return;
                }

                // TOPIC logs no event here; MENTION also raises the MentionHelper in-progress
                // flag.
                switch (type) {
                    case REPLY:
                        AnalyticsEvents.getInstance().writeData("WHAT_KIND_OF", "Activity_Reply");
                        break;
                    case BOOST:
                        AnalyticsEvents.getInstance().writeData("WHAT_KIND_OF", "Boost_Mentioned");
                        break;
                    case MENTION:
                        MentionHelper.getInstance().mentionInProgress = true;
                        AnalyticsEvents.getInstance().writeData("WHAT_KIND_OF", "Activity_Mentioned");
                        break;
                }

                // The adapter keeps this position as the row with the open popup until a reset
                // sets it back to -1.
                this.adapter.selectedPosition = position;
                openSuperStarOption2(item, fan.starCount, fan.userId, fan.userName, position);
                return;
            case R.id.notzz_thumbnail:
                AnalyticsEvents.getInstance().writeData("Action_In_Activity","Activity_Single_Page");
                AnalyticsEvents.getInstance().writeData("Activity_Single_Page", String.valueOf(id));
                AnalyticsEvents.getInstance().sendActionInActivity();
                // Opens the single post for the adapter's item id at this position.
                NotzzFragment.loadSingleNotzz(this.context, id);
                return;
        }

        // this click came from holder
        new StringBuilder()
            .append("click item: ")
            .append(type);

        boolean isArtist = item.isArtist();
        long userId = item.getSourceUserId();
        // Artist posts show the notzz_name string in place of a user name.
        String userName = (isArtist)
            ? this.context.getString(R.string.notzz_name)
            : item.getSourceUser().userName;

        switch (type)
        {
            // TOPIC, the only constant without its own case, opens the single post.
            default:
                NotzzFragment.loadSingleNotzz(this.context, id);
                return;
            case REPLY:
                AnalyticsEvents.getInstance().writeData("Action_In_Activity", "Activity_Reply");
                AnalyticsEvents.getInstance().sendActionInActivity();
                // Passing userId 0 and a null name makes loadPost open the reply page without a
                // mention.
                loadPost(id, item.getCommentId(), 0, null);
                return;
            case MENTION:
                AnalyticsEvents.getInstance().writeData("Action_In_Activity", "Activity_Mentioned");
                AnalyticsEvents.getInstance().sendActionInActivity();
                // A mention is prefilled only if userId is positive and userName is not empty;
                // otherwise loadPost opens a plain reply page.
                loadPost(id, item.getCommentId(), userId, userName);
                return;
            case BOOST:
                AnalyticsEvents.getInstance().writeData("Action_In_Activity", "Boost_Mentioned");
                // Opens the last comment reply for the post, keyed by the bean's notzz id, with
                // the source user passed along.
                NotzzFragment.openLastCommentReply(this.context, item.getNotzzId(), FeedType.ACTION,
                    userId, userName);
                break;
        }
    }

    /**
     * Looks up the post's first comment for (id, commentId) off the main thread. Back on the main
     * thread, a null result shows a toast saying the post was deleted; otherwise it opens the
     * reply page, with a mention of userId and userName only when both are set.
     */
    private void loadPost(long id, long commentId, final long userId, final String userName) {
        (new AsyncTask<Long, Void, NotzzComment>() {
            long notzzId;

            protected final NotzzComment doInBackground(Long... args) {
                // Arguments arrive in execute order: post id first, then comment id.
                notzzId = args[0];
                long commentId = args[1];
                return (DynamoManager.instance.queryFirstComment(notzzId, commentId));
            }

            protected final void onPostExecute(NotzzComment result)
            {
                super.onPostExecute(result);
                NotzzComment comment = result;
                if (comment == null)
                {
                    ToastUtils.makeCustomToast(context,
                        context.getString(R.string.notzz_post_delete), Toast.LENGTH_SHORT).show();
                }
                else if (userId > 0 && !TextUtils.isEmpty(userName))
                    NotzzFragment.openReplyPage(context, comment, true, FeedType.ACTION, userId, userName);
                else
                    NotzzFragment.openReplyPage(context, comment, false, FeedType.ACTION, 0,null);
            }
        }).execute(new Long[] {
                Long.valueOf(id), Long.valueOf(commentId)
            });
    }

    /**
     * Application config taken from SysApplication.dataManager in the constructor.
     */
    AppConfig appConfig;
    private SysApplication app;
}
