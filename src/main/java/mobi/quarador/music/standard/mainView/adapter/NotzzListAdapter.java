/*
 * Feeds a RecyclerView of notzz cards with native ads mixed in at fixed slots. It also holds the
 * audio, like and heart-redeem state that its listener and task classes read and write. The
 * constructor reads ad spacing from the remote config, then buildItems interleaves the notzz with
 * ad beans kept in the static adList, which onBindAdHolder indexes by position. A star tap goes
 * through starNotzz, which sets currentHolder and currentNotzz, and every later step, from
 * promptSuperStar through redeemHearts to addLike3, works on that pair. One MediaPlayer is shared,
 * and playingUrl, playingNotzzId and playPending tell each bound card whether to show pause.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import quarador.android.a083seankingston.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.notzz.NativeAdViewHolder;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.ads.bean.AdBean;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;
import mobi.quarador.music.standard.util.frequency.FrequencyManager;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class NotzzListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements mobi.quarador.music.standard.util.listener.StringCallback {

    /**
     * getItemViewType returns only the first two types; anything that is not an AdBean is typed as
     * a notzz card.
     */
    private final int typeNotzz = 0;
    private final int typeAd = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;

    /**
     * Mixed NotzzBean and AdBean list the RecyclerView shows. notzzList holds only the notzz, and
     * both must change together, as DeleteConfirmCallback does.
     */
    public List<Object> items = new ArrayList<>();
    public List<NotzzBean> notzzList;
    Context context;

    public PopupWindow superStarPopup;

    SysApplication app;
    AppConfig appData;
    ServerApi syncPrefs;
    SharedPreferences prefs;
    /**
     * Card width in pixels from app data; image heights, dialog sizes and popup widths are derived
     * from it.
     */
    int cardWidth;

    /**
     * Shared by all cards and null when nothing is loaded. PlayTask creates or resets it;
     * stopPlayback and PlayCompletionListener release it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * URL last handed to the player, compared case-insensitively with each card's thumbnailUrl.
     */
    String playingUrl;
    AsyncTask playTask;
    /**
     * Play button of the card whose audio was last loaded; it is reset to the play icon when
     * another card is tapped.
     */
    View playingView;
    long playingNotzzId;
    /**
     * True from PlayTask.onPreExecute until prepare ends or the user stops playback. If it is
     * cleared while loading, PlayTask stops the player instead of starting it.
     */
    boolean playPending;

    /**
     * Per notzz id, whether GrayBarDelayTask has already marked it liked.
     */
    Map<String, Boolean> likeStates = new HashMap<>();
    /**
     * Per notzz id, the visibility of the artist gray bar; ids get GONE when first bound.
     */
    Map<String, Integer> grayBarVisibility = new HashMap<>();

    Dialog dialog;

    ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions listImageOptions;
    private com.nostra13.universalimageloader.core.DisplayImageOptions coverImageOptions;

    private String mainColorHex;
    private String secondaryColorHex;

    /**
     * Static, so it is shared by every adapter and cleared when a new one is built; entry n is the
     * bean for the nth ad slot in items.
     */
    public static List<AdBean> adList = new ArrayList<>();
    /**
     * Index in adList of the ad last bound, set by onBindAdHolder.
     */
    public static int currentAdIndex = -1;

    private Random random = new Random();
    /**
     * Decided once per list load from a configured chance; together with the header flag it puts
     * an ad at slot 0.
     */
    public boolean showFirstAd;

    /**
     * Notzz per ad. adPeriod adds one for the ad itself, and adOffset is the zero-based slot
     * within each period that holds the ad.
     */
    public int groupSize;
    public int adPeriod;
    public int adOffset;
    /**
     * Zero-based ad slot used in place of adOffset when the frequency manager reports a repaint.
     */
    private int adStartPosition;

    /**
     * Adapter position of the first notzz card bound, or -1 until then; used only for timing logs.
     */
    int firstShownPosition = -1;

    /**
     * One AdChoices view, built from the first ad bound and moved to each ad card as it binds; it
     * is dropped on detach.
     */
    private AdChoicesView adChoicesView;

    /**
     * Read from isFirstLikeNotzz; it stays true until the first free like shows the intro popup.
     */
    boolean firstLike;

    /**
     * Lets only one AddLikeTask run at a time; AddLikeTask clears it when done.
     */
    boolean likeInProgress;
    /**
     * Blocks a second checkHeartsAndRedeem until the first has sent or abandoned its like.
     */
    boolean redeemInProgress;
    /**
     * Card and notzz of the last star tap, set by starNotzz; every like and redeem method acts on
     * this pair.
     */
    NotzzViewHolder2 currentHolder;
    NotzzBean currentNotzz;

    /**
     * Config ads_from_time, or 2 when it is unset or not positive.
     */
    public static int adsFromTime;

    public NotzzListAdapter(Context context, List<NotzzBean> notzzList) {
        SysApplication.getInstance().logInitTime("NotzzListAdapter", "new NotzzListAdapter()");
        this.context = context;
        this.notzzList = notzzList;
        app = SysApplication.getInstance();
        appData = app.dataManager;
        syncPrefs = appData.settings;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        imageLoader = ImageLoader.getInstance();
        cardWidth = appData.appWidth;

        firstLike = prefs.getBoolean("isFirstLikeNotzz", true);

        // Both option sets skip the memory cache, cache on disk, clear the view before loading,
        // downsample by an integer factor and decode to RGB_565 at two bytes per pixel; only the
        // cover set adds a plain displayer.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder listBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        listBuilder.cacheInMemory(false);
        listBuilder.cacheOnDisk(true);
        listBuilder.resetViewBeforeLoading(true);
        listBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        listBuilder.considerExifParams(true);
        listImageOptions = listBuilder
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder coverBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        coverBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        coverBuilder.cacheInMemory(false);
        coverBuilder.cacheOnDisk(true);
        coverBuilder.resetViewBeforeLoading(true);
        coverBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        coverBuilder.considerExifParams(true);
        coverImageOptions = coverBuilder
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Drops the alpha byte so the color fits an HTML font tag. This assumes an opaque color,
        // whose hex string has eight digits: ff336699 becomes #336699.
        mainColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.main_color)).substring(2);
        secondaryColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.secondary_color)).substring(2);

        // adList is static, so clearing it drops beans from any earlier adapter before buildItems
        // refills it.
        if (null == adList) {
            adList = new ArrayList<>();
        } else {
            adList.clear();
        }

        showFirstAd = false;
        // The first-ad chance is rolled only when the fragment has set listLoaded, and the flag is
        // then reset, so later adapters keep showFirstAd false until the next load. Example:
        // ads1stOpen 30 shows the ad when nextInt returns 0 to 29.
        if (NotzzFragment.listLoaded) {
            int adProb = ConfigManager.config.feed.ads1stOpen;
            int next = random.nextInt(100);
            if (next < adProb) {
                showFirstAd = true;
            }
            NotzzFragment.listLoaded = false;
            Log.v("NotzzListAdapter", "CONFIG_FILE - feed_ads_1st_open - nextInt: " + next + ", prob: " + adProb +
                    ", showAd: " + showFirstAd);
        }

        try {
            // Config positions are one-based. Unset values fall back to 5 notzz per ad at offset
            // 1. Example: adsFreq 4 and adsStartPosition 3 give period 5, with ads at 2, 7 and 12.
            groupSize = ConfigManager.config.feed.adsFreq > 0 ? ConfigManager.config.feed.adsFreq : 5;
            adPeriod = 1 + groupSize;

            adOffset = ConfigManager.config.feed.adsStartPosition > 0 ? (ConfigManager.config.feed.adsStartPosition-1) : 1;

            adStartPosition = ConfigManager.config.feed.adsFromTimeStartPosition > 0 ? (ConfigManager.config.feed.adsFromTimeStartPosition-1) : 0;
            Log.v("NotzzListAdapter", "NotzzListAdapter ConfigManager.config.getFeed().getAdsFromTime() = " + ConfigManager.config.feed.adsFromTime);
            adsFromTime = ConfigManager.config.feed.adsFromTime > 0 ? ConfigManager.config.feed.adsFromTime : 2;
            Log.v("NotzzListAdapter", "ads_from_time = " + adsFromTime);

            Log.v("NotzzListAdapter", "NotzzListAdapter FreqUtil.getInstance().isRepaint() = " + FrequencyManager.getInstance().isRepaint());
            // On a repaint the ad slot comes from the ads-from-time start position instead; its
            // default of 0 puts the ad first in each period.
            if (FrequencyManager.getInstance().isRepaint()) {
                Log.v("NotzzListAdapter", "getAdsFromTimeStartPosition() = " + ConfigManager.config.feed.adsFromTimeStartPosition);
                adOffset = adStartPosition;
            }
        } catch (Exception e) {
            // Reached when the config or its feed section is missing. Fields after the failing
            // read keep their earlier values, except an unset group size, which takes the defaults.
            Log.e("NotzzListAdapter", "ConfigManager.config.getFeed().getAdsStartPosition() = " + e);
            if (groupSize <= 0) {
                groupSize = 5;
                adPeriod = 1 + groupSize;
                adOffset = 1;
            }
        }

        // Built last because it needs showFirstAd and the spacing set above.
        items = buildItems(notzzList);

    }

    /**
     * Copies the notzz list and inserts an ad bean at each ad slot, appending it to adList in the
     * same order so entry n matches the nth ad. The count is full groups, plus one when the
     * leftover notzz reach past the offset, plus the optional leading ad. Example: 7 notzz, group
     * 5 and offset 1 give 1 + 1 = 2 ads, at 1 and 7 of 9 items.
     */
    private List<Object> buildItems(List<NotzzBean> notzzList) {
        int notzzCount = notzzList.size();
        int lastGroupItems = notzzCount % groupSize;
        int adCount = notzzCount / groupSize + (((lastGroupItems >= adOffset + 1) ? 1 : 0));
        boolean addFirstAd = (showFirstAd && NotzzFragment.headerEnabled);
        if (addFirstAd) {
            adCount++;
        }
        List<Object> itemList = new ArrayList<>();
        itemList.addAll(notzzList);
        int itemCount = notzzCount + adCount;
        // Each insert shifts later notzz right, so i counts final positions and never passes the
        // list's current size.
        for (int i = 0; i < itemCount; i++) {
            boolean insertAd = false;
            if (addFirstAd) {
                // With the leading ad, ads go at 0 and where i % adPeriod equals adOffset + 1, one
                // slot lower than without it.
                insertAd = i == 0 || i % adPeriod == (adOffset + 1);
            } else {
                insertAd = i % adPeriod == adOffset;
            }
            if (insertAd) {
                AdBean ad = newAdBean();
                adList.add(ad);
                itemList.add(i, ad);
            }
        }
        SysApplication.getInstance().logInitTime("NotzzListAdapter", "initItemList()");
        return itemList;
    }

    /**
     * The ad may be null; onBindAdHolder then asks the cache again.
     */
    public static AdBean newAdBean() {
        AdBean ad = new AdBean();
        ad.nativeAd = MainActivity.feedCache.getNextAd();
        return ad;
    }

    @Override
    public final int getItemViewType(int position) {
        Object o = getItem(position);
        if(null==o) {
            throw new IllegalStateException("Null object added");
        }
        return o instanceof NotzzBean ? typeNotzz :
                o instanceof AdBean ? typeAd : typeNotzz;
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    public final Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        Object o = getItem(position);
        if(o instanceof NotzzBean) {
            return ((NotzzBean) o).notzzId;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case typeNotzz: {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.notzz_list_item, parent, false);
                NotzzViewHolder2 holder2 = new NotzzViewHolder2(this, view);
                return holder2;
            }
            case typeAd: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.ad_list_item, parent, false);
                return new NativeAdViewHolder(v);
            }
            default: {
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof NotzzViewHolder2) {
            NotzzViewHolder2 holder = (NotzzViewHolder2) viewHolder;

            if (firstShownPosition == -1) {
                firstShownPosition = position;
                SysApplication.getInstance().logInitTime("NotzzListAdapter", "onBindItemHolder() ==> show first feed");
            }

            // Adjust image height to width of card
            LayoutParams imageParams = holder.imageLayout.getLayoutParams();
            imageParams.height = cardWidth;
            holder.imageLayout.setLayoutParams(imageParams);

            Object obj = getItem(position);

            if (null != obj && obj instanceof NotzzBean) {
                final NotzzBean bean = (NotzzBean)obj;
                final String notzzId = String.valueOf(bean.notzzId);

                // Beans still carrying the default icon string take the user's saved icon, if any;
                // the bean itself is changed.
                if (bean.defaultIcon.equalsIgnoreCase("drawable://2130837699")) {
                    bean.defaultIcon =
                            PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance())
                            .getString("myIcon", "drawable://2130837699");
                }
                String defaultIcon = bean.defaultIcon;
                holder.imageLoader.displayImage(defaultIcon, holder.selfIcon, holder.iconOptions);
                holder.setSelfScore(bean.type);
                holder.bindSuperStars(bean.superStars);

                // New ids start hidden; the bar shows only for artist accounts whose entry is not
                // GONE.
                if (!grayBarVisibility.containsKey(notzzId)) {
                    grayBarVisibility.put(notzzId, View.GONE);
                }
                holder.grayBarLayout.setVisibility(
                        appData.preferences.getBoolean("isArtist", false)
                                && grayBarVisibility.get(notzzId) != View.GONE ?
                                View.VISIBLE : View.GONE);

                // The title field holds the image URL here; only values starting with http show
                // the image block.
                final String imageUrl = bean.title;
                if (imageUrl != null && imageUrl.startsWith("http")) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imageUrl, holder.image, listImageOptions,
                            new ImageLoadListener(this, holder, position, bean));
                } else {
                    holder.imageLayout.setVisibility(View.GONE);
                }
                holder.imageLayout.setOnClickListener(new LikeClickListener(this, notzzId, bean, holder));
                holder.musicProgress.setOnClickListener(new CloseNotzzListener(this, holder));

                String playmusicUrl = bean.thumbnailUrl;
                if (playmusicUrl != null && playmusicUrl.startsWith("http")) {
                    // A card shows pause while its URL is playing or while its id is still
                    // preparing; the preparing card also swaps its button for the spinner.
                    boolean isPlaying = playmusicUrl.equalsIgnoreCase(playingUrl) && mediaPlayer != null
                            && mediaPlayer.isPlaying();
                    boolean isPending = playingNotzzId == bean.notzzId && playPending;
                    holder.playerImage.setBackgroundResource(
                            isPlaying || isPending ? R.drawable.notzz_pause : R.drawable.notzz_play);
                    if (isPending) {
                        holder.playerImage.setVisibility(View.GONE);
                        holder.musicProgress.setVisibility(View.VISIBLE);
                    } else {
                        holder.musicProgress.setVisibility(View.GONE);
                    }
                    holder.playerImage.setOnClickListener(new PlayClickListener(this, bean, holder));
                } else {
                    holder.playerImage.setVisibility(View.GONE);
                }

                // The commentCount view shows the bean's likeCount and the likeCount view shows
                // its commentCount, the value AddLikeTask raises.
                holder.commentCount.setText(String.valueOf(bean.likeCount));
                // A type above zero shows the super-star icon, otherwise the unliked one.
                imageLoader.displayImage("drawable://" +
                        (bean.type > 0 ? R.drawable.superstar : R.drawable.notzz_unlike),
                        holder.likeImage);

                holder.likeCount.setText(String.valueOf(bean.commentCount));
                holder.likeLayout.setOnClickListener(new CommentStarClickListener(this, holder, bean));
                holder.superStarSelf.setOnClickListener(new BootsUpClickListener(this, holder, bean));

                long time = System.currentTimeMillis();
                long createTime = bean.latestTime;
                holder.shareTime.setText(DataUtils.formatTimeAgo(time, createTime));
                // Only artist accounts get a delete button on each card.
                if (appData.preferences.getBoolean("isArtist", false)) {
                    holder.deleteLayout.setVisibility(View.VISIBLE);
                    holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, bean));
                } else {
                    holder.deleteLayout.setVisibility(View.GONE);
                }

                imageLoader.displayImage("drawable://2130837812", holder.artistIcon, coverImageOptions);

                // bean.imageUrl is used as the caption text, not as an image.
                String artistImage = bean.imageUrl == null ? "" : bean.imageUrl;
                String tag = bean.tag == null ? "" : bean.tag;
                // A tag value other than empty or the literal [] means mentions, which
                // MentionHelper styles; otherwise the plain caption is built as HTML.
                if (!TextUtils.isEmpty(tag) && !tag.equals("[]")) {
                    holder.caption.setText(MentionHelper.getInstance().buildStyledMessage(
                            context.getString(R.string.notzz_name), tag));
                } else {
                    if (artistImage.length() > 0) {
                        // Order matters here. Unicode escapes are decoded first, then the text is
                        // HTML-escaped before any tags are added. User text therefore cannot form
                        // markup, while the added <br> and &nbsp; stay live.
                        artistImage = DataUtils.decodeUnicodeEscapes(artistImage);
                        artistImage = TextUtils.htmlEncode(artistImage);
                        // Three or more newlines shrink to two, so at most one blank line shows;
                        // five newlines take two passes and end as two.
                        while (artistImage.contains("\n\n\n")) {
                            artistImage = artistImage.replace("\n\n\n", "\n\n");
                        }
                        artistImage = artistImage.replace("\n", "<br>");
                        // HTML collapses runs of spaces; each double space keeps its width as a
                        // space plus &nbsp;.
                        artistImage = artistImage.replace("  ", " &nbsp;");
                        artistImage = " <font color='" + secondaryColorHex + "'>" + artistImage + "</font>";
                    }
                    String initText = "<b><font color='" + mainColorHex + "'>" + context.getString(R.string.notzz_name) + "</font></b> ";
                    initText = initText + artistImage;
                    // Only newlines in the name part are still left here; the caption's were
                    // already turned into <br>.
                    initText = initText.replace("\n", "<br>");
                    holder.caption.setText(Html.fromHtml(initText));
                }

                // The link is URL-decoded once. A malformed escape throws
                // IllegalArgumentException, which is logged, and the raw link is kept.
                String decodeLink = bean.link;
                try {
                    if (!TextUtils.isEmpty(decodeLink)) {
                        decodeLink = URLDecoder.decode(bean.link, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                // A capitalised Http scheme is lowered so the check below and the resolver see
                // http.
                if (!TextUtils.isEmpty(decodeLink) && decodeLink.startsWith("Http")) {
                    decodeLink = decodeLink.replaceFirst("Http", "http");
                }

                // Only http and https links show the button; the listener is set even while the
                // button is hidden.
                if (!TextUtils.isEmpty(decodeLink) && (decodeLink.startsWith("http://") || decodeLink.startsWith("https://"))) {
                    holder.deepLink.setVisibility(View.VISIBLE);
                } else {
                    holder.deepLink.setVisibility(View.GONE);
                }

                holder.deepLink.setOnClickListener(new LinkClickListener(this, decodeLink));
                List<NotzzComment> commentList = bean.getComments();
                // A first comment with id 0 is removed from the bean's own list, so it is gone for
                // later binds too.
                if (commentList != null
                        && commentList.size() > 0
                        && commentList.get(0).commentId == 0) {
                    commentList.remove(0);
                }

                holder.editCommentLayout.setOnClickListener(new CommentClickListener(this, bean));

                // bean.likeCount is compared with three, the number of inline comment slots.
                holder.showCommentLayout.setVisibility(
                        bean.likeCount > 3 ? View.VISIBLE : View.GONE);
                holder.showCommentLayout.setOnClickListener(new ViewAllCommentsListener(this, bean));
                holder.commentLayout.setOnClickListener(new ViewAllCommentsTextListener(this, bean));

                // Slot 1 takes the last comment in the list, slot 2 the one before it and slot 3
                // the one before that; unused slots and their icons are hidden.
                final int size = commentList != null ? commentList.size() : 0;
                if (size > 0) {
                    NotzzComment comment = commentList.get(size - 1);
                    bindCommentView(holder.comment1, holder.commentIcon1, comment);
                    if (size > 1) {
                        comment = commentList.get(size - 2);
                        bindCommentView(holder.comment2, holder.commentIcon2, comment);
                        if (size > 2) {
                            comment = commentList.get(size - 3);
                            bindCommentView(holder.comment3, holder.commentIcon3, comment);
                        } else {
                            holder.comment3.setVisibility(View.GONE);
                            holder.commentIcon3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.comment3.setVisibility(View.GONE);
                        holder.comment2.setVisibility(View.GONE);
                        holder.commentIcon3.setVisibility(View.GONE);
                        holder.commentIcon2.setVisibility(View.GONE);
                    }
                } else {
                    holder.comment3.setVisibility(View.GONE);
                    holder.comment2.setVisibility(View.GONE);
                    holder.comment1.setVisibility(View.GONE);
                    holder.commentIcon3.setVisibility(View.GONE);
                    holder.commentIcon2.setVisibility(View.GONE);
                    holder.commentIcon1.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof NativeAdViewHolder) {
            onBindAdHolder((NativeAdViewHolder) viewHolder, position);
        }
    }

    /**
     * Finds the bean for an ad slot, tops it up from the cache if needed, then binds icon, text,
     * call to action, click views and cover size. The unit is hidden when no ad or cover image is
     * available.
     */
    private void onBindAdHolder(NativeAdViewHolder adHolder, int position) {
        // Ad n sits in period n, so position / adPeriod gives its index, one higher after a
        // leading ad. Example: period 6 and offset 1 with a leading ad map positions 0, 2 and 8 to
        // 0, 1 and 2.
        int adBeanListIndex = position / adPeriod;

        int adIndexStart = (showFirstAd && NotzzFragment.headerEnabled && position > 0) ? 1 : 0;
        currentAdIndex = adIndexStart + adBeanListIndex;
        int adListLastIndex = adList.size() - 1;
        // A short adList is padded with fresh beans up to the index, so the get below stays in
        // range.
        if(currentAdIndex > adListLastIndex) {
            Log.e("NotzzListAdapter", "onBindAdHolder("+position+") : currentAdBeanListIndex(" + currentAdIndex + ") > adListLastIndex("+adListLastIndex+")");
            for(int i = 0, count=currentAdIndex-adListLastIndex; i<count; ++i) {
                AdBean emptyAdBean = newAdBean();
                adList.add(emptyAdBean);
            }
        }

        AdBean adBean = adList.get(currentAdIndex);
        NativeAd nativeAd = adBean.nativeAd;
        // A bean without an ad tries the cache once more and keeps whatever it gets.
        if (nativeAd == null) {
            Log.e("NotzzListAdapter", "onBindAdHolder("+position+") : ad == null");
            nativeAd = MainActivity.feedCache.getNextAd();
            adBean.nativeAd = nativeAd;
        }
        if (nativeAd == null) {
            adHolder.adUnit.setVisibility(View.GONE);
            return;
        }

        Log.v("NotzzListAdapter", "ad.getId() = " + nativeAd.getId());
        // A view may have only one parent, so the shared AdChoices view is detached from its last
        // ad card before being added here.
        if (null == adChoicesView) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            RelativeLayout.LayoutParams adChoicesViewLayoutParams =
                    (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
            adChoicesViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adChoicesView.setLayoutParams(adChoicesViewLayoutParams);
        }
        if (adChoicesView.getParent() != null) {
            ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
        }
        adHolder.adImageLayout.addView(adChoicesView);

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adHolder.adIcon);

        // Setting the Text.
        String adSubtitle = nativeAd.getAdSubtitle();
        String adBody = nativeAd.getAdTitle();
        // Subtitle in bold main color, then title in secondary color, then the Sponsored label.
        String adText =
                "<b><font color='" + mainColorHex + "'>" + adSubtitle + "</font></b><br>" +
                        "<font color='" + secondaryColorHex + "'>" + adBody + "</font></b><br>" +
                        "Sponsored<br>";
        adHolder.adTitle.setText(Html.fromHtml(adText));

        String callToAction = nativeAd.getAdCallToAction();
        adHolder.callToAction.setText(callToAction);

        // Clears this ad's earlier view registration before registering this holder's views.
        nativeAd.unregisterView();

        // Views that react to clicks on the ad
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adHolder.adIcon);
        clickableViews.add(adHolder.adTitle);
        clickableViews.add(adHolder.callToAction);
        clickableViews.add(adHolder.mediaView);

        nativeAd.registerViewForInteraction(adHolder.adUnit, clickableViews);

        nativeAd.setOnTouchListener(new TouchFlagListener(this));

        if(nativeAd.getAdCoverImage() != null) {
            int width = nativeAd.getAdCoverImage().getWidth();
            int height = nativeAd.getAdCoverImage().getHeight();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int showWidth = cardWidth > 0 ? cardWidth : dm.widthPixels; // 卡片宽度
            // Example: a 1200 by 628 cover on a 1080 px card gives 565 px, which is kept on any
            // screen at least 1695 px tall.
            int imageShowHeight = (int) ((double) showWidth / width * height); // 根据宽度重新计算高度
            int maxHeight = dm.heightPixels / 3; // 高度<=屏幕高度的1/3
            imageShowHeight = Math.min(imageShowHeight, maxHeight);

            RelativeLayout.LayoutParams protraitLayoutParams = new RelativeLayout.LayoutParams(
                            showWidth,
                            imageShowHeight
                    );

            adHolder.mediaView.setLayoutParams(protraitLayoutParams);
            adHolder.mediaView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_notzz_main_page_footer_background));

            adHolder.mediaView.setNativeAd(nativeAd);
            // A media view that is not enabled leaves the unit's visibility unchanged.
            if(adHolder.mediaView.isEnabled()) {
                adHolder.adUnit.setVisibility(View.VISIBLE);
            }
        } else {
            adHolder.adUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResult(String callBack) {
        if(callBack != null) {
            try {
                String decodeResultUrl = URLDecoder.decode(callBack, "UTF-8");
                Intent intent;
                if (SysApplication.isOpenProtocolUrl(decodeResultUrl)) {
                    intent = new Intent(context, MainActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(decodeResultUrl));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW,Uri.parse(decodeResultUrl));
                }
                context.startActivity(intent);
            } catch (IllegalArgumentException ex) {
                Log.e("NotzzListAdapter", "IllegalArgumentException - ex: " + ex);
            } catch (UnsupportedEncodingException ex) {
                Log.e("NotzzListAdapter", "UnsupportedEncodingException - ex: " + ex);
            }
        }
    }

    /**
     * Fills one inline comment. The nickname, or the artist name for artist comments, appears in
     * bold main color, followed by either a sticker image or the comment text.
     */
    private void bindCommentView(TextView view, ImageView image, NotzzComment comment) {
        String nickName = comment.isArtist() ?
                context.getString(R.string.notzz_name) : comment.nickName;
        String initText = "<b><font color='" + mainColorHex + "'>";
        // String.valueOf turns a null nickname into the text null instead of throwing.
        initText = initText + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font></b>";

        String stickerPath = comment.image;
        // Stickers are only http paths, drawable paths or names matching the sticker file pattern;
        // anything else, including empty, is a text comment.
        if (TextUtils.isEmpty(stickerPath) || (!stickerPath.startsWith("http")
                && !stickerPath.startsWith("drawable")
                && !stickerPath.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"))) {
            image.setVisibility(View.GONE);

            String content = comment.thumbnail == null ? "" : comment.thumbnail;
            // A thumbnail other than empty or [] holds mentions; otherwise the message goes
            // through the same escape and newline steps as the caption.
            if (!TextUtils.isEmpty(content) && !content.equals("[]")) {
                view.setText(MentionHelper.getInstance().buildStyledMessage(nickName, content));
            } else {
                content = DataUtils.decodeUnicodeEscapes(comment.message);
                content = TextUtils.htmlEncode(content);
                while (content.contains("\n\n\n")) {
                    content = content.replace("\n\n\n", "\n\n");
                }
                content = content.replace("\n", "<br>");
                content = content.replace("  ", " &nbsp;");
                initText = initText + " <font color='" + secondaryColorHex + "'>";
                initText = initText + content + "</font>";
                view.setText(Html.fromHtml(initText));
            }
        } else {
            image.setVisibility(View.VISIBLE);

            String image_from = stickerPath;
            if (stickerPath.startsWith("http") || stickerPath.startsWith("drawable")) {
                image_from = stickerPath;
            } else if (stickerPath.matches("^a\\d{3}\\w+_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$")) {
                // Pattern-matched names are turned into a loadable path by DataUtils; http and
                // drawable paths load as they are.
                image_from = DataUtils.resolveStickerPath(stickerPath);
            }
            imageLoader.displayImage(image_from, image, listImageOptions);

            // Sticker comments show only the nickname as text.
            view.setText(Html.fromHtml(initText));
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a dialog with one message and one button, sized from the card width;
     * DialogConfirmListener on the button is given the callback. Empty text or button keep the
     * layout's defaults. Example: a 1080 px card gives a 745 by 481 dialog, a 596 by 74 button and
     * 43 px text.
     */
    void showConfirmDialog(String text, String button, SimpleCallback callback) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.detail_custom_dialog_new);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
        LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = (int) (cardWidth * 0.69);
        layoutParams.height = (int) (cardWidth * 0.69 * 0.646);
        layout.setLayoutParams(layoutParams);

        TextView txtMainTxt = (TextView) dialog.findViewById(R.id.detail_main_text);
        if (!TextUtils.isEmpty(text)) {
            txtMainTxt.setText(text);
            layoutParams = txtMainTxt.getLayoutParams();
            layoutParams.width = (int) (cardWidth * 0.69 * 0.8);
            txtMainTxt.setLayoutParams(layoutParams);
        }

        Button btnDialogYes = (Button) dialog.findViewById(R.id.detail_yes_button);
        AppConfig.setLayoutSize(btnDialogYes, (int) (cardWidth * 0.69 * 0.8),
                (int) (cardWidth * 0.69 * 0.8 * 0.125));
        btnDialogYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardWidth / 25);
        btnDialogYes.setTypeface(SysApplication.typeface, Typeface.BOLD);
        if (!TextUtils.isEmpty(button)) {
            btnDialogYes.setText(button);
        }
        btnDialogYes.setOnClickListener(new DialogConfirmListener(this, callback));

        dialog.show();
    }

    /**
     * Clears the play state, then stops, cancels and releases the player only while it is playing;
     * a player that is prepared but not started is kept. When pendingStart was set by a play
     * start, it is cleared, and onAppStateChanged(true) runs if the app is not in the foreground.
     */
    public final void stopPlayback() {
        playingUrl = null;
        playingNotzzId = 0;
        playPending = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (playTask != null) {
                playTask.cancel(true);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (app.pendingStart) {
            app.pendingStart = false;
            if (!app.isInForeground) {
                PlayPanelLayout.setPage(PageType.None);
                app.onAppStateChanged(true);
            }
        }
    }

    /**
     * Logged-in users get the super-star popup. Others are sent to login with FREQ_UTIL_FLAG set
     * to 1, as openComments also does.
     */
    final void promptSuperStar() {
        if (SysApplication.isLogin) {
            showSuperStarPopup();
        } else {
            prefs.edit().putInt("FREQ_UTIL_FLAG", 1).commit();
            Intent userLoginIntent = new Intent(context, FanBoardLoginActivity.class);
            userLoginIntent.putExtra("fromActivity", "notzzPager");
            userLoginIntent.putExtra("action", "finish");
            context.startActivity(userLoginIntent);
        }
    }

    /**
     * Builds the popup when none is showing, then refreshes its two offer lines from currentNotzz
     * and the saved balance. The first line offers enough stars to pass the top fan and is hidden
     * when the user already leads. The second offers every star the hearts can buy and is hidden
     * below ten hearts.
     */
    final void showSuperStarPopup() {
        if (null == superStarPopup || !superStarPopup.isShowing()) {
            View contentView = View.inflate(context, R.layout.popup_window_super_star, null);
            TextView secondMessageText = (TextView) contentView.findViewById(R.id.message_text_view);
            LinearLayout addOneLayout = (LinearLayout) contentView.findViewById(R.id.add_one_layout);

            String artistName = context.getResources().getString(R.string.artistName);
            // One artist name resource takes a message without the name; every other name is
            // filled into the format.
            if ("Bob Marley".equals(artistName)) {
                secondMessageText.setText(context.getResources().getString(
                        R.string.super_star_popup_second_message_everyone
                ));
            } else {
                secondMessageText.setText(String.format(
                        context.getResources().getString(R.string.super_star_popup_second_message),
                        artistName
                ));
            }

            superStarPopup = new PopupWindow(context);
            superStarPopup.setWidth(cardWidth);
            superStarPopup.setHeight(LayoutParams.WRAP_CONTENT);
            superStarPopup.setTouchable(true);
            superStarPopup.setFocusable(true);
            superStarPopup.setOutsideTouchable(true);
            superStarPopup.setContentView(contentView);
            // Alpha 242 of 255 keeps the background nearly opaque.
            superStarPopup.setBackgroundDrawable(new ColorDrawable(
                    android.support.v4.graphics.ColorUtils.setAlphaComponent(
                            context.getResources().getColor(R.color.color_playlist_group_background),
                            242)));
            superStarPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            superStarPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            // Only a newly built popup gets this listener; a popup that is already showing keeps
            // its own.
            addOneLayout.setOnClickListener(new SuperStarPopupListener(this));
        }
        View contentView = superStarPopup.getContentView();
        LinearLayout firstFanLayout = (LinearLayout) contentView.findViewById(R.id.first_fan_layout);
        LinearLayout maximumHeartsLayout = (LinearLayout) contentView.findViewById(R.id.maximum_hearts_layout);

        int stars;
        String displayStars;
        List<SuperStarBean> superStars = currentNotzz.superStars;
        int topN = superStars.size();
        // For second line.
        if (topN > 0 && superStars.get(0).userId == SysApplication.userId) {
            firstFanLayout.setVisibility(View.GONE);
        } else {
            // Stars needed to pass the top fan: the top count minus the user's type, plus one, but
            // at least 1, and 1 when there are no fans. Example: top 12 and user 5 give 8 stars
            // for 80 hearts.
            stars = topN > 0 ? superStars.get(0).starCount - currentNotzz.type + 1 : 1;
            stars = stars > 0 ? stars : 1;

            // Counts of 1000 or more show in thousands with one truncated decimal: 1250 shows
            // +1.2K and 3040 shows +3K.
            if (stars < 1000) {
                displayStars = "+" + stars;
            } else {
                int digits = stars / 1000;
                int decimal = stars % 1000 / 100;
                displayStars = decimal > 0 ?
                        ("+" + digits + "." + decimal + "K") : ("+" + digits + "K");
            }
            ((TextView) contentView.findViewById(R.id.first_fan_stars_text_view)).setText(displayStars);
            ((TextView) contentView.findViewById(R.id.first_fan_hearts_text_view)).setText(String.valueOf(stars * 10));
            firstFanLayout.setVisibility(View.VISIBLE);
            // RedeemTopListener carries these stars into redeemHearts as type 1.
            firstFanLayout.setOnClickListener(new RedeemTopListener(this, stars));
        }

        // For third line.
        stars = (int) Double.parseDouble(prefs.getString("Hearts", "0")) / 10;
        // The cast binds before the division, so the balance is cut to whole hearts and then to
        // whole stars: 25.7 hearts give 2 stars, and under ten hearts gives 0.
        if (stars <= 0) {
            maximumHeartsLayout.setVisibility(View.GONE);
        } else {
            if (stars < 1000) {
                displayStars = "+" + stars;
            } else {
                int digits = stars / 1000;
                int decimal = stars % 1000 / 100;
                displayStars = decimal > 0 ?
                        ("+" + digits + "." + decimal + "K") : ("+" + digits + "K");
            }
            ((TextView) contentView.findViewById(R.id.maximum_stars_text_view)).setText(displayStars);
            ((TextView) contentView.findViewById(R.id.maximum_hearts_text_view)).setText(String.valueOf(stars * 10));
            maximumHeartsLayout.setVisibility(View.VISIBLE);
            maximumHeartsLayout.setOnClickListener(new RedeemAllListener(this, stars));
        }
    }

    /**
     * Spends hearts on stars for currentNotzz. With enough hearts, types 0 and 3 redeem at once
     * and types 1 and 2 first ask to confirm through RedeemCallback; otherwise it offers to buy
     * hearts through BuyHeartsCallback. It does nothing until starNotzz has set the current card.
     */
    public final void redeemHearts(int star, int redeemType) {
        if (null == currentHolder || null == currentNotzz) {
            return;
        }

        String confirmMessage = null;
        String toastMessage = null;
        // Ten hearts per star: 8 stars cost 80.
        int heartValue = star * 10;

        // Comparing as BigDecimal from the stored text avoids double rounding; a result of 1 or 0
        // means the balance covers the cost. Non-numeric text throws NumberFormatException.
        if (new BigDecimal(prefs.getString("Hearts", "0")).compareTo(new BigDecimal(heartValue)) == 1
                || new BigDecimal(prefs.getString("Hearts", "0")).compareTo(new BigDecimal(heartValue)) == 0) {
            // Any other redeem type leaves both messages null, so it redeems without a dialog or
            // toast.
            switch (redeemType) {
                case 0:
                case 3:
                    toastMessage = context.getString(R.string.super_star_toast_one_message);
                    break;
                case 1: //Top
                    confirmMessage = String.format(
                            context.getString(R.string.super_star_redeem_top_message), heartValue);
                    toastMessage = context.getString(R.string.super_star_toast_top_message);
                    break;
                case 2: //All
                    confirmMessage = context.getString(R.string.super_star_redeem_all_message);
                    toastMessage = context.getString(R.string.super_star_toast_completed_message);
                    break;
            }

            if (TextUtils.isEmpty(confirmMessage)) {
                checkHeartsAndRedeem(star, redeemType, toastMessage);
            } else {
                showConfirmDialog(confirmMessage, context.getString(R.string.yes),
                        new RedeemCallback(this, star, redeemType, toastMessage));
            }
        } else {
            // A null button text keeps the layout's default label.
            showConfirmDialog(context.getString(R.string.super_star_buy_hearts), null,
                    new BuyHeartsCallback(this, redeemType, star, heartValue));
        }
    }

    /**
     * Starts one AddLikeTask for currentNotzz, which must already be set. A call while a task is
     * running is dropped, not queued, and the running task's onPostExecute clears likeInProgress.
     */
    final void addLike3(boolean needHearts, int star, int redeemType,
                        String toastMessage) {
        Log.v("NotzzListAdapter", "addLike(), star:" + star + ", needHearts:" + needHearts);
        if (!likeInProgress) {
            likeInProgress = true;
            AddLikeTask task = new AddLikeTask(this, needHearts, redeemType, toastMessage);
            task.execute(String.valueOf(currentNotzz.notzzId), String.valueOf(star));
        }
    }

    /**
     * Sends a paid like once the local hearts are covered. When the balance minus the synced
     * amount is below the cost, LikeTask runs first and LikeRetryListener sends the like on
     * success; otherwise the like goes out at once. Example: 100 hearts, 30 synced and 8 stars
     * give 70 against 80, so LikeTask runs.
     */
    void checkHeartsAndRedeem(int star, int redeemType, String toastMessage) {
        if (!redeemInProgress) {
            redeemInProgress = true;
            boolean performLikeTask;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
            String _hearts = preferences.getString("Hearts", "0");
            double hearts = Double.parseDouble(_hearts);
            double syncedHearts = Double.parseDouble(ServerApi.getAmount(preferences, "syncHearts"));
            hearts -= syncedHearts;
            performLikeTask = new BigDecimal(hearts).compareTo(new BigDecimal(star * 10)) < 0;
            if (performLikeTask) {
                LikeTask task = new LikeTask(this, new LikeRetryListener(this, star, redeemType, toastMessage));
                task.execute();
            } else {
                addLike3(true, star, redeemType, toastMessage);
                redeemInProgress = false;
            }
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adChoicesView = null;
    }

    /**
     * Tracks which entry point was used with the notzz id and stores the bean in the static
     * NotzzFragment.currentNotzz. It then opens comments, or login with FREQ_UTIL_FLAG set when
     * logged out. isPopupKeyboard is true only from the comment field.
     */
    void openComments(NotzzBean bean, boolean commentButton) {
        if (commentButton) {
            SysApplication.getInstance().trackAppsFlyerEvent("notzz_comment_c", "c", bean.notzzId + "");
            AnalyticsEvents.peekInstance().calcData("CommentButton");
        } else {
            SysApplication.getInstance().trackAppsFlyerEvent("notzz_comment_v", "v", bean.notzzId + "");
            AnalyticsEvents.peekInstance().calcData("ViewAllComments");
        }
        NotzzFragment.currentNotzz = bean;
        Intent intent;
        if (SysApplication.isLogin) {
            intent = new Intent(context, CommentActivity.class);
        } else {
            prefs.edit().putInt("FREQ_UTIL_FLAG", 1).commit();
            intent = new Intent(context, FanBoardLoginActivity.class);
            intent.putExtra("fromActivity", "notzzPager");
        }
        intent.putExtra("isPopupKeyboard", commentButton);
        context.startActivity(intent);
    }

    /**
     * Entry point for a star tap; it records the card and bean for later like and redeem calls. A
     * notzz whose type is 0 gets a free one-star like as redeem type 3 without hearts, and the
     * very first such like also shows an intro popup whose button leads to promptSuperStar. In
     * every other case the super-star prompt opens at once.
     */
    void starNotzz(final NotzzViewHolder2 holder, final NotzzBean bean) {
        currentHolder = holder;
        currentNotzz = bean;

        if (bean.type == 0) {
            // The bean is marked liked and its icon switched before the server answers.
            bean.userLike = true;
            imageLoader.displayImage("drawable://2130837912", holder.likeImage);
            addLike3(false, 1, 3, null);
            if (firstLike) {
                // apply writes in the background; the field is updated too, so this adapter sees
                // the change at once.
                prefs.edit().putBoolean("isFirstLikeNotzz", false).apply();
                firstLike = false;

                String artistName = context.getString(R.string.artistName);
                String messageText;
                if ("Bob Marley".equals(artistName)) {
                    messageText = context.getString(R.string.super_star_popup_first_message_everyone);
                } else {
                    messageText = String.format(context.getString(
                            R.string.super_star_popup_first_message), artistName);
                }
                // The value text is appended in bold, and the whole message is parsed with
                // Html.fromHtml below.
                messageText += "<b> " + context.getString(R.string.super_star_value) + "</b>";
                String buttonText = context.getString(R.string.super_star_boost_now);

                View contentView = View.inflate(context, R.layout.popup_window, null);
                TextView messageTextView = (TextView) contentView.findViewById(R.id.message_text_view);
                TextView confirmTextView = (TextView) contentView.findViewById(R.id.confirm_text_view);
                final PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setWidth(cardWidth);
                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setContentView(contentView);
                popupWindow.setBackgroundDrawable(new ColorDrawable(
                        android.support.v4.graphics.ColorUtils.setAlphaComponent(
                                context.getResources().getColor(R.color.color_playlist_group_background),
                                242)));
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                messageTextView.setText(Html.fromHtml(messageText));
                messageTextView.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_message));
                confirmTextView.setText(buttonText);
                confirmTextView.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_confirm));
                confirmTextView.setOnClickListener(new PopupConfirmListener(this, popupWindow));
            } else {
                promptSuperStar();
            }
        } else {
            promptSuperStar();
        }
    }
}
