/*
 * Shows a single post in a full-screen page with a square cover image, an optional audio preview,
 * a caption, up to three inline comments, the top three supporters with their star counts, and the
 * like and boost controls. onCreate builds the image options, binds the views and wires the click
 * handlers. onResume reads the post from the static NotzzFragment.currentNotzz and fills every
 * view from it, so the list screen and this page work on the same bean object. Clicks go through
 * onClick to audio playback, where the MediaPlayer is prepared inside an AsyncTask, to the comment
 * and login screens, or to the star flow: onLikeClicked, then requireLogin, showSuperStarPopup,
 * checkRedeem, redeemLike2 and finally addLike2, which posts to the server and updates the bean
 * and views. The flags isLiking and isRedeeming stop requests from overlapping, and the
 * application's pendingStart flag records that this page changed the app state and must restore it
 * when playback ends.
 */
package mobi.quarador.music.standard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a083seankingston.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.PurchaseCallback;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;
import mobi.quarador.music.standard.util.link.LinkResolverTask;

/**
 * Implements StringCallback because it is handed to LinkResolverTask as the receiver in the
 * deep-link click, and onResult opens whatever link string comes back.
 */
public class NotzzSinglePageActivity extends BaseActivity implements View.OnClickListener,
        StringCallback {
    protected static final String logTag = NotzzSinglePageActivity.class.getSimpleName();
    /**
     * Holds a reference to the activity for anonymous classes, such as the toast in addLike2 and
     * the application-context lookup in deleteNotzz.
     */
    NotzzSinglePageActivity self;
    SharedPreferences prefs;

    private DisplayImageOptions iconOptions;
    private DisplayImageOptions coverOptions;
    ProgressBar imageProgressBar, musicProgressBar;
    Dialog dialog;
    /**
     * Set while an addLike2 request is running. A second call returns at once without doing
     * anything until onPostExecute clears the flag, so two quick taps send only one like.
     */
    private boolean isLiking;
    /**
     * Set while redeemLike2 is deciding or waiting on LikeHeartTask. It is cleared after addLike2
     * has been started or when that task reports failure.
     */
    boolean isRedeeming;
    /**
     * Cached from the preference "isFirstLikeNotzz". It is written false after the first free
     * like, so the intro popup in onLikeClicked appears once per install.
     */
    private boolean isFirstLike;
    /**
     * Kept across calls. showSuperStarPopup only builds a new window when this is null or no
     * longer showing, but it refreshes the offer rows every time.
     */
    private PopupWindow superStarPopup;
    /**
     * The post on screen. Going by how addLike2 updates it, its type field holds the user's own
     * star count for the post and commentCount holds the post's total stars, and the views read
     * them that way.
     */
    NotzzBean notzzBean;
    private LinearLayout likeLayout;
    private LinearLayout deleteLayout;
    private TextView commentView1;
    private TextView commentView2;
    private TextView commentView3;
    private LinearLayout superStarLayout1;
    private LinearLayout superStarLayout2;
    private LinearLayout superStarLayout3;
    private ImageView superUserIcon1;
    private ImageView superUserIcon2;
    private ImageView superUserIcon3;
    private ImageView superStarBoard;
    private TextView superUserScore1;
    private TextView superUserScore2;
    private TextView superUserScore3;
    TextView selfScoreView;
    private ImageView coverImage;
    ImageView playerImage;
    private TextView shareTimeView;
    private LinearLayout commentLayout;
    private Button deepLinkButton;
    private ImageView commentIcon1;
    private ImageView commentIcon2;
    private ImageView commentIcon3;
    private ImageView likeImage;
    TextView likeCountView;
    private LinearLayout editCommentLayout;
    private LinearLayout showCommentLayout;
    private TextView commentCountView;
    private TextView captionView;
    private ImageView artistIcon;
    private RelativeLayout imageLayout;
    /**
     * The most recent audio-load task. It is cancelled before a new one starts and whenever
     * playback stops, so at most one load is expected to touch mediaPlayer at a time.
     */
    AsyncTask playTask;
    private LinearLayout superStarSelfLayout;
    /**
     * Color strings of the form "#rrggbb", built in onCreate for HTML font tags in captions and
     * comments.
     */
    private String secondaryColorHex;
    private String mainColorHex;
    public final int requestCode = 103;
    /**
     * Drives tap detection on the image. A first tap sets it false and waits 250 ms. A second tap
     * inside that window finds it false, sets it back to true and triggers a like, which also
     * cancels the pending single-tap action.
     */
    boolean isLikeActive = true;

    /**
     * True from the load task's onPreExecute until the load finishes or stopPlayback runs. It
     * decides whether stopPlayback or the task's onCancelled releases the player.
     */
    boolean isLoadingMusic = false;
    MediaPlayer mediaPlayer = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Codes for the redemption paths: typeTop matches the leading fan, typeAll spends every heart,
     * and typeSingle adds one star, with typeDefault treated like typeSingle. They select
     * confirmation text, toast text and analytics keys.
     */
    private final int typeTop = 1;
    private final int typeAll = 2;
    private final int typeSingle = 3;
    private final int typeDefault = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notzz_gallery_single_page);
        // Cover images are cached on disk only, not in memory, and EXIF rotation is honoured.
        // RGB_565 uses two bytes per pixel instead of four, so a screen-wide square bitmap costs
        // half the memory.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        coverOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Same settings as the cover options, with SimpleBitmapDisplayer so avatars appear without
        // a fade animation.
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
        builder2.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        builder2.cacheInMemory(false);
        builder2.cacheOnDisk(true);
        builder2.considerExifParams(true);
        iconOptions = builder2.bitmapConfig(Bitmap.Config.RGB_565).build();

        // The override below ignores these arguments and always applies the same values.
        setupHeader(false, "#10ececec", R.drawable.menu_back);
        self = NotzzSinglePageActivity.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(sysApplication);
        // Integer.toHexString of an opaque ARGB color gives eight digits, and substring(2) drops
        // the alpha pair, e.g. 0xFF3366CC gives "ff3366cc" and then "#3366cc". The color's alpha
        // must be at least 0x10 for the string to have eight digits.
        mainColorHex = "#"+(Integer.toHexString(android.support.v4.content.ContextCompat.getColor(this, R.color.main_color))).substring(2);
        secondaryColorHex = "#"+(Integer.toHexString(android.support.v4.content.ContextCompat.getColor(this, R.color.secondary_color))).substring(2);
        // The list screen must set NotzzFragment.currentNotzz before starting this activity. The
        // reference itself is shared, so star and count changes made here are visible in the list.
        notzzBean = NotzzFragment.currentNotzz;
        isFirstLike = prefs.getBoolean("isFirstLikeNotzz", true);
        imageLayout = (RelativeLayout) findViewById(R.id.notzz_image_layout);
        imageProgressBar = (ProgressBar) findViewById(R.id.notzz_image_progress_bar);
        musicProgressBar = (ProgressBar) findViewById(R.id.notzz_music_progress_bar);
        coverImage = (ImageView) findViewById(R.id.notzz_image);
        playerImage = (ImageView) findViewById(R.id.notzz_player_image);
        // Makes the image area a square as wide as the screen, e.g. 1080 by 1080 on a 1080 px wide
        // screen.
        LayoutParams lp = imageLayout.getLayoutParams();
        lp.height = lp.width = screenWidth;
        imageLayout.setLayoutParams(lp);
        AppConfig.setLayoutSize(coverImage, screenWidth, screenWidth);

        deleteLayout = (LinearLayout) findViewById(R.id.notzz_delete_layout);
        superStarLayout1 = (LinearLayout) findViewById(R.id.super_star_1);
        superStarLayout2 = (LinearLayout) findViewById(R.id.super_star_2);
        superStarLayout3 = (LinearLayout) findViewById(R.id.super_star_3);
        superUserIcon1 = (ImageView) findViewById(R.id.super_user_icon_1);
        superUserIcon2 = (ImageView) findViewById(R.id.super_user_icon_2);
        superUserIcon3 = (ImageView) findViewById(R.id.super_user_icon_3);
        superUserScore1 = (TextView) findViewById(R.id.super_user_score_1);
        superUserScore2 = (TextView) findViewById(R.id.super_user_score_2);
        superUserScore3 = (TextView) findViewById(R.id.super_user_score_3);
        superStarBoard = (ImageView) findViewById(R.id.super_star_board);
        CommonUtils.expandTouchArea(superStarBoard, 200, 200, 200, 100);

        superStarSelfLayout = (LinearLayout) findViewById(R.id.super_star_self);
        ImageView superUserIconSelf = (ImageView) findViewById(R.id.super_user_icon_self);
        selfScoreView = (TextView) findViewById(R.id.super_user_score_self);
        // Shows the user's own avatar from the "myIcon" preference, or a bundled drawable when
        // none is stored.
        imageLoader.displayImage(prefs.getString("myIcon", "drawable://2130837699"), superUserIconSelf, iconOptions);

        artistIcon = (ImageView) findViewById(R.id.notzz_artist_icon);
        shareTimeView = (TextView) findViewById(R.id.notzz_share_time);

        commentLayout = (LinearLayout) findViewById(R.id.notzz_comment_layout);
        captionView = (TextView) findViewById(R.id.caption);
        deepLinkButton = (Button) findViewById(R.id.deep_link);
        commentView3 = (TextView) findViewById(R.id.notzz_comment_3);
        commentView2 = (TextView) findViewById(R.id.notzz_comment_2);
        commentView1 = (TextView) findViewById(R.id.notzz_comment_1);
        commentIcon3 = (ImageView) findViewById(R.id.notzz_comment_articon_3);
        commentIcon2 = (ImageView) findViewById(R.id.notzz_comment_articon_2);
        commentIcon1 = (ImageView) findViewById(R.id.notzz_comment_articon_1);
        likeLayout = (LinearLayout) findViewById(R.id.notzz_like_layout);
        likeImage = (ImageView) findViewById(R.id.notzz_like_image);
        likeCountView = (TextView) findViewById(R.id.notzz_like_count);
        editCommentLayout = (LinearLayout) findViewById(R.id.notzz_edit_comment_layout);
        commentCountView = (TextView) findViewById(R.id.notzz_comment_count);
        showCommentLayout = (LinearLayout) findViewById(R.id.notzz_show_comment_layout);

        // Tells single taps from double taps on the image. A single tap toggles the gray bar, for
        // artist accounts only, after 250 ms. A double tap flashes the like shine for one second
        // and likes the post.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLikeActive) {
                    isLikeActive = false;
                    new AsyncTask(){

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // Still false means no second tap came within 250 ms, so the
                            // single-tap action runs and the flag is reset for the next tap.
                            if (!isLikeActive){
                                isLikeActive = true;
                                if(utilHelper.preferences.getBoolean("isArtist", false)){
                                    // The gray bar is looked up inside the tapped image layout,
                                    // not the whole window.
                                    LinearLayout grayBarLayout = (LinearLayout) view.findViewById(R.id.notzz_gray_bar_layout);
                                    grayBarLayout.setVisibility(grayBarLayout.getVisibility()!=View.GONE?View.GONE:View.VISIBLE);
                                }
                            }
                        }
                    }.execute();
                } else {
                    // Setting the flag back to true makes the pending 250 ms task skip its
                    // single-tap action.
                    isLikeActive = true;
                    setLikeShining(view, true);
                    new AsyncTask(){

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Object aBoolean) {
                            super.onPostExecute((Boolean) aBoolean);
                            if ((Boolean)aBoolean){
                                setLikeShining(view, false);
                            }
                        }

                    }.execute();
                    // Goes the same way as the like button: a free star if none has been given
                    // yet, otherwise login or the star popup.
                    onLikeClicked();
                    AnalyticsEvents.writeData("sso_Comment_Star","sso_Comment_Star");
                }
            }

            // Shows the like shine and hides the play button while it is shown.
            final void setLikeShining(View view, boolean shining) {
                // The player icon is hidden and restored only when the post has an audio URL, so
                // turning the shine off never reveals an icon that onResume hid.
                if (shining) {
                    if (notzzBean.thumbnailUrl != null && notzzBean.thumbnailUrl.startsWith("http")) {
                        view.findViewById(R.id.notzz_player_image).setVisibility(View.GONE);
                    }
                    view.findViewById(R.id.notzz_like_shining_image).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.notzz_like_shining_image).setVisibility(View.GONE);
                    if (notzzBean.thumbnailUrl != null && notzzBean.thumbnailUrl.startsWith("http")) {
                        view.findViewById(R.id.notzz_player_image).setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        musicProgressBar.setOnClickListener(this);
        superStarLayout1.setOnClickListener(this);
        superStarLayout2.setOnClickListener(this);
        superStarLayout3.setOnClickListener(this);
        superStarBoard.setOnClickListener(this);
        superStarSelfLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        editCommentLayout.setOnClickListener(this);
        showCommentLayout.setOnClickListener(this);
        deepLinkButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sorts the comments, then walks from the start and removes entries with a non-positive
        // commentId until three valid ones have been counted; entries after that point are not
        // checked. With ids 5, 0, 7, 8, 0, the first 0 is removed and the walk stops after 8,
        // leaving the last 0 in place.
        if (notzzBean != null) {
            notzzBean.sortComments();
            int item = 0;
            for (Iterator<NotzzComment> iterator = notzzBean.getComments().iterator(); iterator.hasNext() && item<3; ) {
                NotzzComment comment = iterator.next();
                if (comment.commentId <= 0){
                    iterator.remove();
                } else {
                    item++;
                }
            }
        }
        String title = notzzBean.title;
        // Here title carries the cover image URL. Anything not starting with "http" hides the
        // whole image area, player icon included.
        if (title!=null && title.startsWith("http")){
            imageLoader.displayImage(title, coverImage, coverOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // A spinner covers the image while it loads, and the play icon stays hidden
                    // until the load completes.
                    imageProgressBar.setVisibility(View.VISIBLE);
                    playerImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    imageProgressBar.setVisibility(View.GONE);
                    // After the image arrives, the play icon comes back only if the post has an
                    // audio URL.
                    playerImage.setVisibility(notzzBean.thumbnailUrl!=null
                            && notzzBean.thumbnailUrl.startsWith("http")
                            ? View.VISIBLE
                            : View.GONE);
                }
            });
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // thumbnailUrl carries the audio URL for the preview player.
        String thumbnailUrl = notzzBean.thumbnailUrl;
        if (thumbnailUrl != null && thumbnailUrl.startsWith("http")){
            // The icon follows the real player state, so coming back to the page during playback
            // shows the pause icon.
            boolean isPlaying = mediaPlayer!=null && mediaPlayer.isPlaying();
            playerImage.setBackgroundResource(isPlaying?R.drawable.notzz_pause:R.drawable.notzz_play);
            // A visible icon is swapped for the spinner while a load is still running, e.g. after
            // leaving and returning mid-load.
            if (playerImage.getVisibility()==View.VISIBLE){
                playerImage.setVisibility(isLoadingMusic?View.GONE:View.VISIBLE);
                musicProgressBar.setVisibility(isLoadingMusic?View.VISIBLE:View.GONE);
            }
            playerImage.setOnClickListener(this);
        } else {
            playerImage.setVisibility(View.GONE);
        }
        // Only artist accounts get the delete control and its click handler.
        if(utilHelper.preferences.getBoolean("isArtist", false)){
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(this);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        // The user's own star count for the post, shortened by formatCount, e.g. 1250 shows as
        // "1.2K".
        selfScoreView.setText(formatCount(notzzBean.type));

        List<SuperStarBean> superStars = notzzBean.superStars;
        showSuperStars(superStars);

        imageLoader.displayImage("drawable://2130837812", artistIcon, iconOptions);
        // Shows how long ago latestTime was, measured from the current clock.
        shareTimeView.setText(DataUtils.formatTimeAgo(System.currentTimeMillis(), notzzBean.latestTime));

        // imageUrl carries the caption text here and tag carries mention data. A tag of "[]"
        // counts as no mentions, so the plain caption path is used.
        String thumbnail = notzzBean.imageUrl == null ? "" : notzzBean.imageUrl;
        String mention = notzzBean.tag== null ? "" : notzzBean.tag;
        if (!TextUtils.isEmpty(mention) && !mention.equals("[]")) {
            CharSequence styledMessage = MentionHelper.getInstance().buildStyledMessage(getString(R.string.notzz_name), mention);
            captionView.setText(styledMessage);
        } else {
            String messageStyled = "";
            if (!TextUtils.isEmpty(thumbnail)) {
                // Collapses runs of three or more newlines to two. "a\n\n\n\nb" becomes "a\n\n\nb"
                // on the first pass and "a\n\nb" on the second, because replace works on
                // non-overlapping matches.
                while (thumbnail.contains("\n\n\n")) {
                    thumbnail = thumbnail.replace("\n\n\n", "\n\n");
                }
                // The text is HTML-encoded before markup is added, so its own angle brackets show
                // as text. Newlines become <br>, and double spaces keep their width through
                // &nbsp;.
                messageStyled = " <font color='"+ secondaryColorHex +"'>" + TextUtils.htmlEncode(DataUtils.decodeUnicodeEscapes(thumbnail))
                        .replace("\n", "<br>")
                        .replace("  ", " &nbsp;") + "</font>";
            }
            // The artist name is shown bold in the main color and is always added, even when the
            // caption is empty.
            captionView.setText(Html.fromHtml("<b><font color='"+mainColorHex+"'>"+getString(R.string.notzz_name)+"</font></b> "+messageStyled));
        }

        // The link may be URL-encoded. If decoding throws, url keeps the raw link, and the button
        // check below runs on that.
        String url = notzzBean.link;
        try {
            if (!TextUtils.isEmpty(url)) {
                url = URLDecoder.decode(notzzBean.link, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A capitalised "Http" prefix is turned into lowercase so that the scheme test below
        // accepts it.
        if (!TextUtils.isEmpty(url) && url.startsWith("Http")) {
            url = url.replaceFirst("Http", "http");
        }
        deepLinkButton.setVisibility(TextUtils.isEmpty(url)
                        || (!url.startsWith("http://") && !url.startsWith("https://"))
                ? View.GONE
                : View.VISIBLE);

        // The comment counter shows the bean's likeCount, while likeCountView further down shows
        // commentCount.
        List<NotzzComment> comments = NotzzFragment.currentNotzz.getComments();
        commentCountView.setText(String.valueOf(NotzzFragment.currentNotzz.likeCount));
        int size = comments != null ? comments.size() : 0;
        // Comments are taken from the end of the list: the last entry goes in slot one, the one
        // before it in slot two, and so on. With two comments, slot one gets index 1, slot two
        // gets index 0, and slot three is hidden.
        if (size > 0){
            NotzzComment comment1 = comments.get(size - 1);
            bindComment(commentView1, commentIcon1, comment1);
            if (size > 1){
                NotzzComment comment2 = comments.get(size - 2);
                bindComment(commentView2, commentIcon2, comment2);
                if (size > 2){
                    NotzzComment comment3 = comments.get(size - 3);
                    bindComment(commentView3, commentIcon3, comment3);
                } else {
                    commentView3.setVisibility(View.GONE);
                    commentIcon3.setVisibility(View.GONE);
                }
            } else {
                commentView3.setVisibility(View.GONE);
                commentView2.setVisibility(View.GONE);
                commentIcon3.setVisibility(View.GONE);
                commentIcon2.setVisibility(View.GONE);
            }
        } else {
            commentView3.setVisibility(View.GONE);
            commentView2.setVisibility(View.GONE);
            commentView1.setVisibility(View.GONE);
            commentIcon3.setVisibility(View.GONE);
            commentIcon2.setVisibility(View.GONE);
            commentIcon1.setVisibility(View.GONE);
        }

        // The filled icon shows once the user has given at least one star (type greater than
        // zero).
        imageLoader.displayImage("drawable://" + (notzzBean.type > 0 ? R.drawable.superstar : R.drawable.notzz_unlike), likeImage);
        likeCountView.setText(String.valueOf(notzzBean.commentCount));
        // "Show all comments" appears only when likeCount is above three, the number of inline
        // slots.
        showCommentLayout.setVisibility(NotzzFragment.currentNotzz.likeCount <= 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult....,requestCode ==")
                .append(requestCode)
                .append(" ,resultCode ==")
                .append(resultCode);
        // Hands the result to the in-app billing helper, so a purchase started from the buy-hearts
        // dialog can complete.
        if (IapManager.iabHelper != null && IapManager.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
        }
    }

    /**
     * Fills the three supporter slots from the start of the list; slots without an entry are
     * hidden and entries beyond three are ignored. A null list counts as empty.
     */
    public final void showSuperStars(List<SuperStarBean> superStars) {
        int size = (superStars == null) ? 0 : superStars.size();
        if (size > 0){
            bindSuperStar(superStarLayout1, superUserIcon1, superUserScore1, superStars.get(0));
            if (size > 1){
                bindSuperStar(superStarLayout2, superUserIcon2, superUserScore2, superStars.get(1));
                if (size > 2){
                    bindSuperStar(superStarLayout3, superUserIcon3, superUserScore3, superStars.get(2));
                } else {
                    superStarLayout3.setVisibility(View.GONE);
                }
            } else {
                superStarLayout2.setVisibility(View.GONE);
                superStarLayout3.setVisibility(View.GONE);
            }
        } else {
            superStarLayout1.setVisibility(View.GONE);
            superStarLayout2.setVisibility(View.GONE);
            superStarLayout3.setVisibility(View.GONE);
        }
    }

    private void bindSuperStar(LinearLayout layout, ImageView icon, TextView text,
            SuperStarBean superStar) {
        imageLoader.displayImage(superStar.userIcon, icon, iconOptions);
        text.setText(formatCount(superStar.starCount));
        // Made visible again because an earlier call may have hidden this slot when the list was
        // shorter.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shortens counts with truncation, not rounding: 999 gives "999", 1000 gives "1K", 1250 gives
     * "1.2K", 12345 gives "12K", 2500000 gives "2.5M" and 12000000 gives "12M". Negative values
     * fall into the first branch unchanged.
     */
    private static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // Under ten thousand, one decimal digit is kept from the hundreds place, and it is left
        // out when it is zero, e.g. 3040 gives "3K".
        if (count < 10000) {
            int thousands = count / 1000;
            int hundreds = count % 1000 / 100;
            return hundreds > 0 ? String.valueOf(thousands + "." + hundreds + "K")
                    : String.valueOf(thousands + "K");
        }
        if (count < 1000000) {
            return String.valueOf(count / 1000 + "K");
        }
        // Under ten million, one decimal digit is kept from the hundred-thousands place, e.g.
        // 1900000 gives "1.9M".
        if (count < 10000000) {
            int millions = count / 1000000;
            int thousands = count % 1000000 / 100000;
            return thousands > 0 ? String.valueOf(millions + "." + thousands + "M")
                    : String.valueOf(millions + "M");
        }
        return String.valueOf(count / 1000000 + "M");
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.super_star_1:
                // Slot n shows list index n-1, as bound by showSuperStars, so each slot opens that
                // supporter's single-post feed for this post.
                NotzzFragment.openNotzz(this, notzzBean, FeedType.NOTZZ_SINGLE, notzzBean.superStars.get(0).userId);
                break;
            case R.id.super_star_2:
                NotzzFragment.openNotzz(this, notzzBean, FeedType.NOTZZ_SINGLE, notzzBean.superStars.get(1).userId);
                break;
            case R.id.super_star_3:
                NotzzFragment.openNotzz(this, notzzBean, FeedType.NOTZZ_SINGLE, notzzBean.superStars.get(2).userId);
                break;
            case R.id.super_star_self:
                // Tapping the user's own score starts the same like flow as the like button, but
                // records a different analytics key.
                onLikeClicked();
                AnalyticsEvents.writeData("sso_Boots_Up_1","sso_Boots_Up_1");
                break;
            // Viewing and adding comments share openComments; only "add" asks the comment screen
            // to open the keyboard.
            case R.id.notzz_comment_layout:
                SysApplication.getInstance().trackAppsFlyerEvent("notzz_comment_v","v", NotzzFragment.currentNotzz.notzzId+"");
                AnalyticsEvents.calcData("ViewAllComments");
                openComments(NotzzFragment.currentNotzz, false);
                break;
            case R.id.notzz_edit_comment_layout:
                SysApplication.getInstance().trackAppsFlyerEvent("notzz_comment_c", "c", NotzzFragment.currentNotzz.notzzId + "");
                AnalyticsEvents.calcData("CommentButton");
                openComments(NotzzFragment.currentNotzz, true);
                break;
            case R.id.notzz_show_comment_layout:
                SysApplication.getInstance().trackAppsFlyerEvent("notzz_comment_v", "v", NotzzFragment.currentNotzz.notzzId + "");
                AnalyticsEvents.calcData("ViewAllComments");
                openComments(NotzzFragment.currentNotzz, false);
                break;
            case R.id.notzz_like_layout:
                onLikeClicked();
                AnalyticsEvents.writeData("sso_Comment_Star","sso_Comment_Star");
                break;
            case R.id.notzz_music_progress_bar:
                // Tapping the spinner aborts a load and puts the play icon back.
                view.setVisibility(View.GONE);
                playerImage.setBackgroundResource(R.drawable.notzz_play);
                playerImage.setVisibility(View.VISIBLE);

                stopPlayback();
                if (playTask != null) {
                    playTask.cancel(true);
                }
                break;
            case R.id.notzz_player_image:
                // Toggles playback. The icon flips before the outcome is known; load failure and
                // cancellation set it back to play.
                boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
                playerImage.setBackgroundResource(isPlaying?R.drawable.notzz_play:R.drawable.notzz_pause);
                if (playTask != null) {
                    playTask.cancel(true);
                }
                if (isPlaying){
                    isLoadingMusic = false;
                    stopPlayback();
                } else {
                    playerImage.setVisibility(View.GONE);
                    musicProgressBar.setVisibility(View.VISIBLE);
                    // While the app is in the foreground, this reports a state change of false and
                    // sets pendingStart. Each end path checks pendingStart and, when the app is
                    // not in the foreground, reverses the change with onAppStateChanged(true).
                    if (sysApplication.isInForeground) {
                        PlayPanelLayout.setPage(PageType.None);
                        sysApplication.onAppStateChanged(false);
                        sysApplication.pendingStart = true;
                    }
                    // setDataSource and prepare block, so they run in doInBackground. onPreExecute
                    // and onPostExecute run on the UI thread.
                    playTask = new AsyncTask(){

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            return loadMusic();
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            boolean aBoolean = (Boolean) o;
                            if (aBoolean) {
                                isLoadingMusic = false;
                                // Repeats the state hand-off from the click, which acts only if
                                // the app is in the foreground at this point.
                                if (sysApplication.isInForeground) {
                                    PlayPanelLayout.setPage(PageType.None);
                                    sysApplication.onAppStateChanged(false);
                                    sysApplication.pendingStart = true;
                                }
                                // mediaPlayer can already be null here if completion or a cancel
                                // released it in the meantime. In that case only the app-state
                                // change is undone.
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                    view.setBackgroundResource(R.drawable.notzz_pause);

                                } else {
                                    if (sysApplication.pendingStart){
                                        sysApplication.pendingStart = false;
                                        if (!sysApplication.isInForeground) {
                                            PlayPanelLayout.setPage(PageType.None);
                                            sysApplication.onAppStateChanged(true);
                                        }
                                    }
                                }
                                musicProgressBar.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                            } else {
                                // A failed prepare releases the half-set-up player so the next tap
                                // starts with a fresh one.
                                isLoadingMusic = false;
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                if (sysApplication.pendingStart){
                                    sysApplication.pendingStart = false;
                                    if (!sysApplication.isInForeground) {
                                        PlayPanelLayout.setPage(PageType.None);
                                        sysApplication.onAppStateChanged(true);
                                    }
                                }
                                musicProgressBar.setVisibility(View.GONE);
                                view.setBackgroundResource(R.drawable.notzz_play);
                                view.setVisibility(View.VISIBLE);
                            }
                            super.onPostExecute(o);
                        }

                        @Override
                        protected void onPreExecute() {
                            // Marks the load as running, so stopPlayback leaves the player for
                            // this task's onCancelled to release.
                            isLoadingMusic = true;
                            musicProgressBar.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                            super.onPreExecute();
                        }

                        // Reuses the existing player after reset() or creates one for the music
                        // stream. Any exception from setDataSource or prepare yields false, which
                        // sends onPostExecute down its failure branch.
                        private Boolean loadMusic() {
                            String url = notzzBean.thumbnailUrl;
                            if (mediaPlayer == null){
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            } else {
                                mediaPlayer.reset();
                            }
                            try {
                                mediaPlayer.setDataSource(url);
                                mediaPlayer.prepare();
                                // At the end of the track the icon goes back to play, any
                                // app-state change is undone, and the player is released and
                                // cleared so the next tap creates a new one.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        if (null != view) {
                                            view.setBackgroundResource(R.drawable.notzz_play);
                                        }
                                        if (sysApplication.pendingStart){
                                            sysApplication.pendingStart = false;
                                            if (!sysApplication.isInForeground) {
                                                PlayPanelLayout.setPage(PageType.None);
                                                sysApplication.onAppStateChanged(true);
                                            }
                                        }
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        playTask.cancel(true);

                                    }
                                });
                                // Returning false from OnErrorListener makes MediaPlayer call the
                                // completion listener, so errors during playback go through the
                                // same cleanup.
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer player, int i, int i2) {
                                        return false;
                                    }
                                });

                            } catch (Exception e) {
                                Log.e(logTag, "Exception: " + e);
                                return false;
                            }
                            return true;
                        }

                        @Override
                        protected void onCancelled() {
                            super.onCancelled();
                            // The player that this load was preparing is released here, once its
                            // work is done, unless a newer load has taken it over.
                            if (mediaPlayer != null && !isLoadingMusic) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                if (sysApplication.pendingStart) {
                                    sysApplication.pendingStart = false;
                                    if (!sysApplication.isInForeground) {
                                        PlayPanelLayout.setPage(PageType.None);
                                        sysApplication.onAppStateChanged(true);
                                    }
                                }
                            }
                            // Restores the play icon and hides the spinner whether or not this
                            // task released the player.
                            musicProgressBar.setVisibility(View.GONE);
                            view.setBackgroundResource(R.drawable.notzz_play);
                            view.setVisibility(View.VISIBLE);
                        }
                    }.execute();
                }
                break;
            case R.id.deep_link:
                // Only the capital "Http" prefix is adjusted here; the raw link, not URL-decoded,
                // goes to LinkResolverTask, which reports back to onResult.
                String link = notzzBean.link;
                if (!TextUtils.isEmpty(link) && link.startsWith("Http")) {
                    link = link.replaceFirst("Http", "http");
                }
                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                    new LinkResolverTask(this).execute(new String[]{link});
                }
                break;
            case R.id.notzz_delete_layout:
                // Deletion runs only after the user confirms in the dialog; a null button text
                // keeps the layout's default label.
                showConfirmDialog(getResources().getText(R.string.notzz_dialog_delete)
                                .toString(),
                        null,
                        new Callback() {
                            @Override
                            public void run() {
                                deleteNotzz(notzzBean);
                            }
                        });
                break;
            case R.id.super_star_board:
                Intent superStarBoardIntent;
                // The board requires login. Otherwise the login screen gets "nextPage" so it can
                // continue to the board, and the post id goes to whichever screen opens.
                if (SysApplication.isLogin) {
                    superStarBoardIntent = new Intent(this, SuperStarBoardActivity.class);
                } else {
                    superStarBoardIntent = new Intent(this, FanBoardLoginActivity.class);
                    superStarBoardIntent.putExtra("nextPage", "SuperStarBoardActivity");
                }
                superStarBoardIntent.putExtra("notzzId", notzzBean.notzzId);
                startActivity(superStarBoardIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one comment row. A comment with an image shows only the bold author plus the picture;
     * otherwise the text is either styled mentions or the HTML-encoded message in the secondary
     * color.
     */
    private void bindComment(TextView textView, ImageView avatar, NotzzComment notzzComment) {
        // Comments from the artist are labelled with the artist name instead of a nickname;
        // String.valueOf turns a null nickname into "null".
        String author = notzzComment.isArtist() ? getString(R.string.notzz_name) : notzzComment.nickName;
        String text = "<b><font color='"+mainColorHex+"'>" + TextUtils.htmlEncode(String.valueOf(author)) + "</font></b>";
        String sk = notzzComment.image;
        // http and drawable URIs are loaded as they are. Other names must match the sticker
        // pattern, "a" plus three digits and word characters, three two-digit groups, a digit from
        // 0 to 2 and a number, ending in ".png", and are mapped to a path by
        // DataUtils.resolveStickerPath.
        if (!TextUtils.isEmpty(sk) && (sk.startsWith("http") || sk.startsWith("drawable") || sk.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"))) {
            avatar.setVisibility(View.VISIBLE);
            imageLoader.displayImage(
                    (sk.startsWith("http") || sk.startsWith("drawable")) ?
                            sk :
                            DataUtils.resolveStickerPath(sk),
                    avatar, coverOptions);
            textView.setText(Html.fromHtml(text));
        } else {
            avatar.setVisibility(View.GONE);
            String mention = notzzComment.thumbnail == null ? "" : notzzComment.thumbnail;
            // thumbnail carries the mention data here, and "[]" counts as none, as in the caption.
            if (!TextUtils.isEmpty(mention) && !mention.equals("[]")) {
                CharSequence mentionEasy = MentionHelper.getInstance().buildStyledMessage(author, mention);
                textView.setText(mentionEasy);
            } else {
                String thumbnail = DataUtils.decodeUnicodeEscapes(notzzComment.message);
                // Collapses runs of three or more newlines to two, as in the caption.
                while (thumbnail.contains("\n\n\n")) {
                    thumbnail = thumbnail.replace("\n\n\n", "\n\n");
                }
                String messageStyled = " <font color='"+ secondaryColorHex +"'>" + TextUtils.htmlEncode(thumbnail)
                        .replace("\n", "<br>")
                        .replace("  ", " &nbsp;") + "</font>";
                textView.setText(Html.fromHtml(text+messageStyled));
            }
        }
        // Set visible because onResume may have hidden this slot when there were fewer comments.
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the dialog in the field so the yes handler can dismiss it. Tapping outside does not
     * cancel it, and the callback runs only from the yes button, after dismissal.
     */
    private void showConfirmDialog(String mainText, String buttonText, final Callback callback) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.detail_custom_dialog_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
        LayoutParams dialogParams = dialogLayout.getLayoutParams();
        // Sizes scale with screen width. At 1080 px the dialog is 745 by 481, the text area is 596
        // wide, and the yes button is 596 by 74 with 43 px text from integer division by 25.
        dialogParams.width = (int) (screenWidth * 0.69);
        dialogParams.height = (int) (screenWidth * 0.69 * 0.646);
        dialogLayout.setLayoutParams(dialogParams);

        TextView mainView = (TextView) dialog.findViewById(R.id.detail_main_text);
        if (!TextUtils.isEmpty(mainText)) {
            mainView.setText(mainText);
            LayoutParams mainParams = mainView.getLayoutParams();
            mainParams.width = (int) (screenWidth * 0.69 * 0.8);
            mainView.setLayoutParams(mainParams);
        }

        Button yesButton = (Button) dialog.findViewById(R.id.detail_yes_button);
        AppConfig.setLayoutSize(yesButton, (int) (screenWidth * 0.69 * 0.8), (int) (screenWidth * 0.69 * 0.8 * 0.125));
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);
        yesButton.setTypeface(SysApplication.typeface, Typeface.BOLD);
        if (!TextUtils.isEmpty(buttonText)) {
            yesButton.setText(buttonText);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.run();
            }
        });
        dialog.show();
    }

    @Override
    public final void onResult(String result) {
        if (result != null) {
            try {
                String url = URLDecoder.decode(result, "UTF-8");
                Intent intent;
                // The app's own protocol URLs are routed into MainActivity with the URL as intent
                // data. Anything else goes to whichever app handles ACTION_VIEW for it.
                if (SysApplication.isOpenProtocolUrl(url)){
                    intent = new Intent(this, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                } else {
                    intent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                }
                startActivity(intent);
            } catch (IllegalArgumentException e2) {
                Log.e(logTag, "IllegalArgumentException - ex: " + e2);
            } catch (UnsupportedEncodingException e2) {
                Log.e(logTag, "UnsupportedEncodingException - ex: " + e2);
            }
        }
    }

    /**
     * Sets the shared current post first so the comment screen reads the same bean. Logged-out
     * users go to login with a "fromActivity" marker instead, and isPopupKeyboard is passed either
     * way.
     */
    private void openComments(NotzzBean notzzBean, boolean isPopupKeyboard) {
        NotzzFragment.currentNotzz = notzzBean;
        Intent commentIntent;
        if (SysApplication.isLogin) {
            commentIntent = new Intent(activity, CommentActivity.class);
        } else {
            commentIntent = new Intent(activity, FanBoardLoginActivity.class);
            commentIntent.putExtra("fromActivity", "notzzPager");
        }
        commentIntent.putExtra("isPopupKeyboard", isPopupKeyboard);
        startActivity(commentIntent);
    }

    @Override
    protected void onPause() {
        // Leaving the page stops the preview only while it is loading or playing; an idle prepared
        // player is kept.
        super.onPause();
        if (mediaPlayer != null) {
            if (isLoadingMusic || mediaPlayer.isPlaying()) {
                stopPlayback();
            }
        }
    }

    /**
     * Cancels loading, resets the icon and releases the player. The app state is restored only if
     * this screen set pendingStart and the app is not in the foreground. A player that is still
     * loading belongs to its task, which releases it when cancelled.
     */
    private void stopPlayback() {
        if (playTask != null) {
            playTask.cancel(true);
        }
        // The loading state is read before it is cleared, so a player still being prepared is left
        // to its task's onCancelled.
        boolean loading = isLoadingMusic;
        isLoadingMusic = false;
        findViewById(R.id.notzz_player_image).setBackgroundResource(R.drawable.notzz_play);
        if (mediaPlayer != null && !loading) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (sysApplication.pendingStart) {
                sysApplication.pendingStart = false;
                if (!sysApplication.isInForeground) {
                    PlayPanelLayout.setPage(PageType.None);
                    sysApplication.onAppStateChanged(true);
                }
            }
        }
    }

    /**
     * Ignores its parameters and always sets up the back header with the fixed color and icon. The
     * page title is sized at one twentieth of the screen width, e.g. 54 px on a 1080 px screen.
     */
    @Override
    final void setupHeader(boolean isSelfReport, String colorHex, int id) {
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        LinearLayout main_cover_layout = (LinearLayout) findViewById(R.id.main_cover_layout);
        // The cover background is decoded at full screen size.
        main_cover_layout.setBackgroundDrawable(new BitmapDrawable(SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight)));
        TextView pageNameHeader = (TextView) findViewById(R.id.backpress_pagename);
        pageNameHeader.setText(getResources().getText(R.string.menu_notzz));
        pageNameHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    final void onLikeClicked() {
        // type 0 means the user has given no stars to this post yet, so the first one is free. It
        // goes through addLike2 with isExtra false, which deducts no hearts.
        if (notzzBean.type == 0) {
            notzzBean.userLike = true;
            // The icon switches to the liked state right away, before the server answers.
            imageLoader.displayImage("drawable://2130837912", likeImage);
            addLike2(false, 1, typeSingle, null);
            // Shown only the first time ever. Its confirm button leads on to requireLogin, and
            // later first likes go straight there.
            if (isFirstLike){
                prefs.edit().putBoolean("isFirstLikeNotzz", false).apply();
                isFirstLike = false;
                String artistName = getString(R.string.artistName);
                String nameToShow;
                String message;
                // One specific artist name selects the "everyone" wording; other names are
                // formatted into the message.
                if ("Bob Marley".equals(artistName)) {
                    nameToShow = getString(R.string.super_star_popup_first_message_everyone);
                    message = nameToShow + "<b> " + getString(R.string.super_star_value) + "</b>";
                } else {
                    nameToShow = String.format(getString(R.string.super_star_popup_first_message), artistName);
                    message = nameToShow + "<b> " + getString(R.string.super_star_value) + "</b>";
                }
                String okMessage = getString(R.string.super_star_boost_now);

                View popupView = View.inflate(this, R.layout.popup_window, null);
                TextView messageTextView = (TextView) popupView.findViewById(R.id.message_text_view);
                TextView confirmTextView = (TextView) popupView.findViewById(R.id.confirm_text_view);

                PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setWidth(screenWidth);
                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setContentView(popupView);
                int viewColor = getResources().getColor(R.color.color_playlist_group_background);
                // 0.95f never equals 1f, so alpha is (int)(255 * 0.95f) = 242, a nearly opaque
                // background.
                int alpha = 0.95f == 1f ? 255 : (int) (255 * 0.95f);
                viewColor = android.support.v4.graphics.ColorUtils.setAlphaComponent(viewColor, alpha);
                ColorDrawable colorDrawable = new ColorDrawable(viewColor);
                popupWindow.setBackgroundDrawable(colorDrawable);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                // The popup is screen-wide and placed at the bottom; outside touches dismiss it.
                popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

                messageTextView.setText(Html.fromHtml(message));
                messageTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_super_star_popup_window_message));
                confirmTextView.setText(okMessage);
                confirmTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_super_star_popup_window_confirm));
                confirmTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requireLogin();
                        popupWindow.dismiss();
                    }
                });

            } else {
                requireLogin();
            }
        } else {
            requireLogin();
        }
    }

    /**
     * Logged-in users see the star popup. Others go to login with "action" set to "finish", and
     * the flow does not resume here on its own.
     */
    final void requireLogin() {
        if (SysApplication.isLogin) {
            showSuperStarPopup();
        } else {
            Intent loginIntent = new Intent(this, FanBoardLoginActivity.class);
            loginIntent.putExtra("fromActivity", "notzzPager");
            loginIntent.putExtra("action", "finish");
            startActivity(loginIntent);
        }
    }

    /**
     * Offers three choices: one star, enough stars to pass the leading fan, or all affordable
     * stars. The window is built once, but the offer rows are recomputed on every call so that
     * they match the current balance and ranking.
     */
    final void showSuperStarPopup() {
        if ((superStarPopup == null) || (!superStarPopup.isShowing())) {
            View superStarPopupContentView = View.inflate(this, R.layout.popup_window_super_star, null);
            TextView messageTextView2 = (TextView) superStarPopupContentView.findViewById(R.id.message_text_view);
            LinearLayout addOneLayout = (LinearLayout) superStarPopupContentView.findViewById(R.id.add_one_layout);

            String artistName = getString(R.string.artistName);
            String messageToShow;
            if ("Bob Marley".equals(artistName)) {
                messageToShow = getResources().getString(R.string.super_star_popup_second_message_everyone);
                messageTextView2.setText(messageToShow);
            } else {
                messageToShow = String.format(getResources().getString(R.string.super_star_popup_second_message), artistName);
                messageTextView2.setText(messageToShow);
            }


            superStarPopup = new PopupWindow(this);
            superStarPopup.setWidth(screenWidth);
            superStarPopup.setHeight(LayoutParams.WRAP_CONTENT);
            superStarPopup.setTouchable(true);
            superStarPopup.setFocusable(true);
            superStarPopup.setOutsideTouchable(true);
            superStarPopup.setContentView(superStarPopupContentView);
            int viewColor2 = getResources().getColor(R.color.color_playlist_group_background);
            int alpha2 = 0.95f == 1f ? 255 : (int) (255 * 0.95f);
            viewColor2 = android.support.v4.graphics.ColorUtils.setAlphaComponent(viewColor2, alpha2);
            ColorDrawable colorDrawable2 = new ColorDrawable(viewColor2);
            superStarPopup.setBackgroundDrawable(colorDrawable2);
            superStarPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            superStarPopup.showAtLocation(superStarPopupContentView, Gravity.BOTTOM, 0, 0);

            addOneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRedeem(1, typeSingle);
                }
            });
            this.superStarPopup = superStarPopup;

        }

        final View contentView = superStarPopup.getContentView();
        LinearLayout firstFanLayout = (LinearLayout) contentView.findViewById(R.id.first_fan_layout);
        LinearLayout maximumHeartsLayout = (LinearLayout) contentView.findViewById(R.id.maximum_hearts_layout);

        List<SuperStarBean> superStars = notzzBean.superStars;
        int numberOfSuperStars = superStars.size();
        int VISIBLE = View.VISIBLE;

        //If self is first of superStars, then hide first fan.
        if (numberOfSuperStars > 0 && superStars.get(0).userId == SysApplication.userId) {
            firstFanLayout.setVisibility(View.GONE);
        } else {
            // Stars needed to move ahead of the leader are the leader's count minus the user's own
            // plus one, with at least one. A leader at 120 and the user at 30 gives 91 stars,
            // which costs 910 hearts. With no supporters listed, it is 1.
            int firstFanStars = 1;
            if (numberOfSuperStars > 0){
                firstFanStars = superStars.get(0).starCount - notzzBean.type + 1;
            }
            if (firstFanStars <= 0){
                firstFanStars = 1;
            }
            final int firstFanStars2 = firstFanStars;
            String firstFanStarText;
            // Same thousands shortening as formatCount, with a "+" prefix, e.g. 2340 gives
            // "+2.3K".
            if (firstFanStars < 1000) {
                firstFanStarText = "+" + (firstFanStars);
            } else {
                int firstFanStarThousands = firstFanStars / 1000;
                int firstFanStarHundreds = firstFanStars % 1000 / 100;
                firstFanStarText = firstFanStarHundreds > 0
                        ? "+" + firstFanStarThousands + "." + firstFanStarHundreds + "K"
                        : "+" + firstFanStarThousands + "K";
            }
            ((TextView) contentView.findViewById(R.id.first_fan_stars_text_view)).setText(firstFanStarText);
            ((TextView) contentView.findViewById(R.id.first_fan_hearts_text_view)).setText(String.valueOf(firstFanStars*10));
            firstFanLayout.setVisibility(VISIBLE);
            firstFanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRedeem(firstFanStars2, typeTop);
                }
            });
        }

        // Hearts are stored as a decimal string. The cast applies before the division, so 257.5
        // hearts becomes 257 and then 25 stars shown as 250 hearts; below 10 hearts the option is
        // hidden.
        double heartsBalance = Double.parseDouble(prefs.getString("Hearts", "0"));
        int stars = (int) heartsBalance / 10;
        if (stars <= 0) {
            maximumHeartsLayout.setVisibility(View.GONE);
        } else {
            String maximumStarText;
            if (stars < 1000) {
                maximumStarText = "+" + (stars);
            } else {
                int firstFanStarThousands = stars / 1000;
                int firstFanStarHundreds = stars % 1000 / 100;
                maximumStarText = firstFanStarHundreds > 0
                        ? "+" + firstFanStarThousands + "." + firstFanStarHundreds + "K"
                        : "+" + firstFanStarThousands + "K";
            }
            ((TextView) contentView.findViewById(R.id.maximum_stars_text_view)).setText(maximumStarText);
            ((TextView) contentView.findViewById(R.id.maximum_hearts_text_view)).setText(String.valueOf(stars*10));
            maximumHeartsLayout.setVisibility(VISIBLE);
            maximumHeartsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    checkRedeem(stars, typeAll);
                }
            });
        }
    }

    // Spends hearts on stars; without enough hearts the user is offered to buy more first.
    private void checkRedeem(final int stars, final int type) {
        String confirmMessage = null;
        // One star costs ten hearts throughout this flow.
        final int hearts = stars * 10;
        // Compares the stored balance string exactly as a BigDecimal, e.g. "95.0" against 100
        // means not enough and leads to the buy offer.
        if (new BigDecimal(prefs.getString("Hearts", "0")).compareTo(new BigDecimal(hearts)) < 0) {
            showConfirmDialog(getString(R.string.super_star_buy_hearts), null, new Callback() {
                @Override
                public void run() {
                    // Records a failed attempt for the chosen path before starting the purchase.
                    switch (type) {
                        case typeDefault:
                        case typeSingle:
                            AnalyticsEvents.writeData("sso_Status", "Fail");
                            break;
                        case typeTop:
                            AnalyticsEvents.writeData("ssno_Status", "Fail");
                            break;
                        case typeAll:
                            AnalyticsEvents.writeData("ssal_Status", "Fail");
                            break;
                        default:
                            break;
                    }
                    AnalyticsEvents.sendSuperStarStats();
                    // When the purchase finishes, checkRedeem runs again with the same numbers, so
                    // the redemption continues if the balance now covers it.
                    PurchaseCallback purchaseCallback = new PurchaseCallback() {
                        @Override
                        public void onFinished() {
                            checkRedeem(stars, type);
                        }
                    };
                    IapManager iapManager = IapManager.instance;
                    // Uses the billing manager if it is already ready; otherwise it is initialised
                    // with the same boost request and callback.
                    if (iapManager != null && iapManager.iabReady) {
                        iapManager.requestBoost(BoostSource.BOOST_FROM_NOTZZ_SINGLE, hearts, purchaseCallback);
                    } else {
                        IapManager.initInstance(BoostSource.BOOST_FROM_NOTZZ_SINGLE, hearts, purchaseCallback);
                    }
                }
            });
        } else {
            final String toastMessage;
            // One-star redemptions go ahead at once; "top" and "all" ask for confirmation first.
            // An unknown type gets neither confirmation text nor toast and is redeemed directly.
            switch (type) {
                case typeDefault:
                case typeSingle:
                    toastMessage = getString(R.string.super_star_toast_one_message);
                    break;
                case typeTop:
                    confirmMessage = String.format(getString(R.string.super_star_redeem_top_message), hearts);
                    toastMessage = getString(R.string.super_star_toast_top_message);
                    break;
                case typeAll:
                    confirmMessage = getString(R.string.super_star_redeem_all_message);
                    toastMessage = getString(R.string.super_star_toast_completed_message);
                    break;
                default:
                    toastMessage = null;
                    break;
            }
            if (TextUtils.isEmpty(confirmMessage)) {
                redeemLike2(stars, type, toastMessage);
            } else {
                showConfirmDialog(confirmMessage, getString(R.string.yes), new Callback() {
                    @Override
                    public void run() {
                        redeemLike2(stars, type, toastMessage);
                    }
                });
            }
        }
    }

    /**
     * isExtra marks stars paid with hearts, which are deducted locally after success; the free
     * first star passes false. A call made while another request is running is dropped.
     */
    private void addLike2(final boolean isExtra, final int star, final int type, final String toast) {
        if (!isLiking) isLiking = true;
        else return;

        new AsyncTask(){
            private int mStars;

            @Override
            protected Object doInBackground(Object[] objects) {
                // Arguments arrive as strings: the post id first, then the star count, which is
                // also kept in mStars for onPostExecute.
                String[] params = (String[]) objects;
                mStars = Integer.parseInt(params[1]);
                Map<String, String> paramsMap = new HashMap();
                paramsMap.put("notzz_id", params[0]);
                paramsMap.put("like_count", params[1]);
                // The server answer is passed out through a one-element array that the callback
                // sets and that is read after likeNotification returns; the default is false.
                final boolean[] result = new boolean[1];
                settings.likeNotification(paramsMap, new ResponseCallback() {
                    @Override
                    public void onResult(String callback) {
                        // An empty answer or "fail" leaves the result false. Otherwise the answer
                        // must be JSON with a boolean "response" field.
                        if (TextUtils.isEmpty(callback) || "fail".equalsIgnoreCase(callback)) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(callback);
                            boolean success = jsonObject.getBoolean("response");
                            if (success) {
                                result[0] = true;
                            } else {
                                Log.e(logTag, "Fail: callBack = " + callback);
                            }
                        } catch (JSONException e) {
                            Log.e(logTag, "JSONException: " + e);
                        }
                    }
                });
                return result[0];
            }

            @Override
            protected void onPostExecute(Object aBoolean) {
                boolean succeed = (Boolean) aBoolean;
                super.onPostExecute(succeed);
                if (succeed) {
                    // Both the user's own count and the post total rise by the stars added. With
                    // type 4, commentCount 50 and 5 stars, they become 9 and 55.
                    int type2 = notzzBean.type + mStars;
                    int commentCount = notzzBean.commentCount + mStars;
                    notzzBean.type = type2;
                    notzzBean.setCommentCount(commentCount);
                    selfScoreView.setText(String.valueOf(type2));
                    likeCountView.setText(String.valueOf(commentCount));

                    List<SuperStarBean> superStars = notzzBean.superStars;
                    // All super stars are searched; the count is capped at three, matching the
                    // three slots on screen.
                    int numberOfSuperStars = superStars.size();
                    if (numberOfSuperStars > 3) numberOfSuperStars = 3;
                    boolean isFound = false;
                    for (int i = 0; i < superStars.size(); i++) {
                        final SuperStarBean bean2 = superStars.get(i);
                        if (bean2.userId == SysApplication.userId) {
                            bean2.starCount = type2;
                            notzzBean.sortSuperStars();
                            showSuperStars(superStars);
                            isFound = true;
                            break;
                        }
                    }

                    // A user not yet listed is added only if fewer than three are shown or the new
                    // count beats the third; with the third at 8, a count of 9 qualifies.
                    // Short-circuiting keeps get(2) from running on shorter lists.
                    if (!isFound && (numberOfSuperStars < 3 || type2 > superStars.get(2).starCount)) {
                        superStars.add(new SuperStarBean(notzzBean.notzzId, SysApplication.userId, prefs.getString("myIcon", "drawable://2130837699"), type2));
                        notzzBean.sortSuperStars();
                        showSuperStars(superStars);
                    }

                    if (isExtra) {
                        // Deducts ten hearts per star from the stored balance, floored at zero.
                        // commit() writes at once, so the popup reopened below reads the new
                        // balance.
                        double heartsBalance = Double.parseDouble(prefs.getString("Hearts", "0")) - mStars * 10;
                        if (heartsBalance < 0) {
                            heartsBalance = 0d;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Hearts", String.valueOf(heartsBalance));
                        editor.commit();

                        TextView heatCountTextView = (TextView) findViewById(R.id.hearts_counter);
                        heatCountTextView.setText(ServerApi.getHeartCount(prefs));
                        // All three redemption types are positive, so paid stars reopen the popup
                        // with refreshed offers; only typeDefault would skip it.
                        if (type>0){
                            showSuperStarPopup();
                        }
                    }
                    if (!TextUtils.isEmpty(toast)){
                        ToastUtils.makeCustomToast(self, toast, Toast.LENGTH_SHORT).show();
                    }
                    // Logs success per path; a free like records zero hearts spent.
                    switch (type){
                        case typeTop:
                            AnalyticsEvents.writeData("ssno_Status", "Success");
                            AnalyticsEvents.writeData("ssno_Total_of_heart", String.valueOf(mStars * 10));
                            break;
                        case typeAll:
                            AnalyticsEvents.writeData("ssal_Status", "Success");
                            AnalyticsEvents.writeData("ssal_Total_of_heart", String.valueOf(mStars * 10));
                            break;
                        case typeSingle:
                        case typeDefault:
                            AnalyticsEvents.writeData("sso_Status", "Success");
                            if (isExtra){
                                AnalyticsEvents.writeData("sso_Total_of_heart", String.valueOf(mStars * 10));
                            } else {
                                AnalyticsEvents.writeData("sso_Total_of_heart", String.valueOf(0));
                            }
                            break;
                    }
                }
                // Cleared on success and on failure alike, so the next like request can proceed.
                isLiking = false;
                AnalyticsEvents.sendSuperStarStats();
            }
        }.execute(new String[]{String.valueOf(notzzBean.notzzId), String.valueOf(star)});
    }

    private void redeemLike2(final int stars, final int type,
            final String toast) {
        if (isRedeeming) return;
        else isRedeeming = true;

        // Available hearts are the stored balance minus the amount stored under "syncHearts". With
        // 120 and 30 that leaves 90, so a 10-star redemption needing 100 runs LikeHeartTask first
        // and adds the stars only if that task succeeds.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sysApplication);
        double currentAmount = Double.parseDouble(prefs.getString("Hearts", "0")) - Double.parseDouble(ServerApi.getAmount(prefs, "syncHearts"));
        double minimum = (stars * 10);
        if ((new BigDecimal(currentAmount)).compareTo(new BigDecimal(minimum)) < 0) {
            new LikeHeartTask(this, new ResultCallback2() {
                @Override
                public void onSuccess() {
                    addLike2(true, stars, type, toast);
                    isRedeeming = false;
                }

                @Override
                public void onFailure() {
                    isRedeeming = false;
                }
            }).execute(new String[0]);
        } else {
            addLike2(true, stars, type, toast);
            isRedeeming = false;
        }
    }

    private void deleteNotzz(NotzzBean notzzBean) {
        final long notzzId = notzzBean.notzzId;
        // A post without a positive id is refused with a toast before any request is sent.
        if (notzzId <= 0) {
            ToastUtils.makeCustomToast(NotzzSinglePageActivity.this, "Please check network and refresh.", Toast.LENGTH_LONG).show();
            return;
        }
        // A modal, non-cancellable spinner blocks the page while the delete request runs.
        final ProgressDialog dialog = new ProgressDialog(NotzzSinglePageActivity.this);
        dialog.setMessage(getResources().getString(R.string.notzz_dialog_delete));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                String[] params = (String[]) objects;
                final Map<String, String> paramsMap = new HashMap<String, String>();
                // Uses the stored account name, or asks the app's settings for one when the
                // preference is empty.
                String account = prefs.getString("userAccount", "");
                if (TextUtils.isEmpty(account)) {
                    account = ((SysApplication) NotzzSinglePageActivity.this.self.getApplicationContext()).dataManager.settings.getUserAccount(prefs);
                }
                paramsMap.put("account", account);
                paramsMap.put("notzzid", params[0]);
                final boolean[] result = new boolean[1];
                settings.deleteNotification(paramsMap, new ResponseCallback() {
                    @Override
                    public void onResult(String callbackRe) {
                        // A missing, null or unparsable "response" field all count as false.
                        if (!TextUtils.isEmpty(callbackRe)) {
                            try {
                                JSONObject jsonObject = new JSONObject(callbackRe);
                                if (jsonObject.isNull("response")) {
                                    result[0] = false;
                                } else {
                                    result[0] = jsonObject.getBoolean("response");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result[0] = false;
                            }
                        } else {
                            result[0] = false;
                        }
                    }
                });
                try {
                    // Waits three seconds after the request before returning.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return result[0];
            }

            @Override
            protected void onPostExecute(Object aBoolean) {
                super.onPostExecute((Boolean) aBoolean);
                // Whatever the result, the list is flagged to refresh and reload, and this page
                // closes.
                NotzzFragment.refreshRequested = true;
                NotzzFragment.needsReload = true;
                dialog.cancel();
                NotzzSinglePageActivity.this.finish();
            }

        }.execute(new String[]{String.valueOf(notzzId)});
    }


}
