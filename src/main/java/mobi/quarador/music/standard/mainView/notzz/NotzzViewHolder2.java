/*
 * Binds and handles taps for one item of the notzz feed list: image and music progress, artist
 * icon, caption, three comment previews, like and comment counts, up to three super star entries
 * and the current user's own entry. The constructor looks up every view, builds avatar image
 * options and loads the stored user icon; for each item the adapter then calls bindSuperStars and
 * setSelfScore. Taps on super star entries and on the board icon go to onClick, which reads this
 * holder's item from the adapter passed in at construction.
 */
package mobi.quarador.music.standard.mainView.notzz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.FeedType;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.CommonUtils;

public final class NotzzViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    private NotzzListAdapter adapter;
    /**
     * Shared ImageLoader singleton; every image load here goes through it with iconOptions.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    public com.nostra13.universalimageloader.core.DisplayImageOptions iconOptions;
    public RelativeLayout imageLayout;
    public ProgressBar imageProgress;
    public ProgressBar musicProgress;
    public ImageView image;
    public ImageView playerImage;
    public LinearLayout grayBarLayout;
    public LinearLayout deleteLayout;
    private LinearLayout superStar1;
    private ImageView superUserIcon1;
    private TextView superUserScore1;
    private LinearLayout superStar2;
    private ImageView superUserIcon2;
    private TextView superUserScore2;
    private LinearLayout superStar3;
    private ImageView superUserIcon3;
    private TextView superUserScore3;
    private ImageView superStarBoard;
    public LinearLayout superStarSelf;
    public ImageView selfIcon;
    private TextView selfScore;
    public ImageView artistIcon;
    public TextView shareTime;
    public LinearLayout commentLayout;
    public TextView caption;
    public Button deepLink;
    public TextView comment3;
    public ImageView commentIcon3;
    public TextView comment2;
    public ImageView commentIcon2;
    public TextView comment1;
    public ImageView commentIcon1;
    public LinearLayout likeLayout;
    public ImageView likeImage;
    public TextView likeCount;
    public LinearLayout editCommentLayout;
    public TextView commentCount;
    public LinearLayout showCommentLayout;

    /**
     * Each holder builds its own option set: disk cache only, integer downsampling, RGB_565
     * bitmaps, EXIF orientation applied, and the default avatar drawable when loading fails.
     */
    public NotzzViewHolder2(NotzzListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.default_avatar);
        builder.displayer(new SimpleBitmapDisplayer());
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.considerExifParams(true);
        this.iconOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.notzz_image_layout);
        this.imageProgress = (ProgressBar) itemView.findViewById(R.id.notzz_image_progress_bar);
        this.musicProgress = (ProgressBar) itemView.findViewById(R.id.notzz_music_progress_bar);
        this.image = (ImageView) itemView.findViewById(R.id.notzz_image);
        this.playerImage = (ImageView) itemView.findViewById(R.id.notzz_player_image);
        this.grayBarLayout = (LinearLayout) itemView.findViewById(R.id.notzz_gray_bar_layout);
        this.deleteLayout = (LinearLayout) itemView.findViewById(R.id.notzz_delete_layout);
        this.superStar1 = (LinearLayout) itemView.findViewById(R.id.super_star_1);
        this.superUserIcon1 = (ImageView) itemView.findViewById(R.id.super_user_icon_1);
        this.superUserScore1 = (TextView) itemView.findViewById(R.id.super_user_score_1);
        // Each clickable entry routes to onClick, which tells them apart by view id.
        this.superStar1.setOnClickListener(this);
        this.superStar2 = (LinearLayout) itemView.findViewById(R.id.super_star_2);
        this.superUserIcon2 = (ImageView) itemView.findViewById(R.id.super_user_icon_2);
        this.superUserScore2 = (TextView) itemView.findViewById(R.id.super_user_score_2);
        this.superStar2.setOnClickListener(this);
        this.superStar3 = (LinearLayout) itemView.findViewById(R.id.super_star_3);
        this.superUserIcon3 = (ImageView) itemView.findViewById(R.id.super_user_icon_3);
        this.superUserScore3 = (TextView) itemView.findViewById(R.id.super_user_score_3);
        this.superStar3.setOnClickListener(this);
        this.superStarBoard = (ImageView) itemView.findViewById(R.id.super_star_board);
        CommonUtils.expandTouchArea(superStarBoard, 100, 100, 100, 50);
        this.superStarBoard.setOnClickListener(this);
        this.superStarSelf = (LinearLayout) itemView.findViewById(R.id.super_star_self);
        this.selfIcon = (ImageView) itemView.findViewById(R.id.super_user_icon_self);
        this.selfScore = (TextView) itemView.findViewById(R.id.super_user_score_self);
        this.superStarSelf.setOnClickListener(this);
        // Falls back to a bundled drawable URI when no "myIcon" preference is stored; the icon is
        // loaded once here and no bind method refreshes it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String myIcon = pref.getString("myIcon", "drawable://2130837699");
        imageLoader.displayImage(myIcon, selfIcon, this.iconOptions);
        this.artistIcon = (ImageView) itemView.findViewById(R.id.notzz_artist_icon);
        this.shareTime = (TextView) itemView.findViewById(R.id.notzz_share_time);
        this.commentLayout = (LinearLayout) itemView.findViewById(R.id.notzz_comment_layout);
        this.caption = (TextView) itemView.findViewById(R.id.caption);
        this.deepLink = (Button) itemView.findViewById(R.id.deep_link);
        this.comment3 = (TextView) itemView.findViewById(R.id.notzz_comment_3);
        this.commentIcon3 = (ImageView) itemView.findViewById(R.id.notzz_comment_articon_3);
        this.comment2 = (TextView) itemView.findViewById(R.id.notzz_comment_2);
        this.commentIcon2 = (ImageView) itemView.findViewById(R.id.notzz_comment_articon_2);
        this.comment1 = (TextView) itemView.findViewById(R.id.notzz_comment_1);
        this.commentIcon1 = (ImageView) itemView.findViewById(R.id.notzz_comment_articon_1);
        this.likeLayout = (LinearLayout) itemView.findViewById(R.id.notzz_like_layout);
        this.likeImage = (ImageView) itemView.findViewById(R.id.notzz_like_image);
        this.likeCount = (TextView) itemView.findViewById(R.id.notzz_like_count);
        this.editCommentLayout = (LinearLayout) itemView.findViewById(R.id.notzz_edit_comment_layout);
        this.commentCount = (TextView) itemView.findViewById(R.id.notzz_comment_count);
        this.showCommentLayout = (LinearLayout) itemView.findViewById(R.id.notzz_show_comment_layout);
    }

    /**
     * The score is shown through formatCount, so 1500 appears as "1.5K".
     */
    public void setSelfScore(int score) {
        this.selfScore.setText(formatCount(score));
    }

    /**
     * Shows one entry per list element up to three, in list order; extra elements are ignored and
     * unused slots are hidden. The board icon is visible whenever at least one entry exists, and a
     * null list counts as empty, which hides everything.
     */
    public void bindSuperStars(List<SuperStarBean> superStars) {
        int size = superStars == null ? 0 : superStars.size();
        if(size > 0) {
            bindSuperStar(superStar1, superUserIcon1, superUserScore1, superStars.get(0));
            superStarBoard.setVisibility(View.VISIBLE);
            if(size > 1) {
                bindSuperStar(superStar2, superUserIcon2, superUserScore2, superStars.get(1));
                if(size > 2) {
                    bindSuperStar(superStar3, superUserIcon3, superUserScore3, superStars.get(2));
                } else {
                    superStar3.setVisibility(View.GONE);
                }
            } else {
                superStar2.setVisibility(View.GONE);
                superStar3.setVisibility(View.GONE);
            }
        } else {
            superStar1.setVisibility(View.GONE);
            superStar2.setVisibility(View.GONE);
            superStar3.setVisibility(View.GONE);
            superStarBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the icon, writes the shortened count and makes the slot visible, which undoes a GONE
     * left by an earlier bind of this reused holder.
     */
    private void bindSuperStar(LinearLayout superStar, ImageView superUserIcon, TextView superUserScore, SuperStarBean superStarBean) {
        imageLoader.displayImage(superStarBean.userIcon, superUserIcon, iconOptions);
        superUserScore.setText(formatCount(superStarBean.starCount));
        superStar.setVisibility(View.VISIBLE);
    }

    /**
     * Shortens a count by truncating, never rounding up: 999 stays "999", 1999 becomes "1.9K",
     * 2050 becomes "2K" because its tenths digit is 0, 12345 becomes "12K", 2345678 becomes "2.3M"
     * and 15000000 becomes "15M". Negative values fall into the first branch and print as they
     * are.
     */
    private static String formatCount(int count) {
        String countText;
        if (count < 1000) {
            countText = String.valueOf(count);
        } else if (count < 10000) {
            int countLeft = count / 1000;
            // The hundreds digit gives one decimal place, shown only when it is non-zero.
            int countRight = (count % 1000) / 100;
            if (countRight > 0) {
                countText = String.valueOf(countLeft + "." + countRight + "K");
            } else {
                countText = String.valueOf(countLeft + "K");
            }
        } else if (count < 1000000) {
            // From 10000 up, thousands are shown without a decimal.
            countText = String.valueOf(count / 1000 + "K");
        } else if (count < 10000000) {
            int countLeft = count / 1000000;
            // Same one-decimal rule, using the hundred-thousands digit for millions.
            int countRight = (count % 1000000) / 100000;
            if (countRight > 0) {
                countText = String.valueOf(countLeft + "." + countRight + "M");
            } else {
                countText = String.valueOf(countLeft + "M");
            }
        } else {
            countText = String.valueOf(count / 1000000 + "M");
        }
        return countText;
    }
    @Override
    public void onClick(View v) {
        // The item is looked up by the current adapter position, and only NotzzBean items are
        // handled. Each handled tap first stores the item in the static
        // NotzzFragment.currentNotzz. A tap on the self entry matches no case, so it only updates
        // currentNotzz.
        int position = this.getAdapterPosition();
        Object item = adapter.getItem(position) ;
        if(item instanceof  NotzzBean ) {
            NotzzBean notzzBean = (NotzzBean)item ;

            NotzzFragment.currentNotzz = notzzBean;
            long notzzId = notzzBean.notzzId;
            switch(v.getId()) {
                case R.id.super_star_1: {
                    // Indexes 0 to 2 match the slots filled by bindSuperStars, which shows a slot
                    // only when the list has that many entries.
                    NotzzFragment.openNotzz(context, notzzBean, FeedType.NOTZZ_LIST, notzzBean.superStars.get(0).userId);
                    break;
                }
                case R.id.super_star_2: {
                    NotzzFragment.openNotzz(context, notzzBean, FeedType.NOTZZ_LIST, notzzBean.superStars.get(1).userId);
                    break;
                }
                case R.id.super_star_3: {
                    NotzzFragment.openNotzz(context, notzzBean, FeedType.NOTZZ_LIST, notzzBean.superStars.get(2).userId);
                    break;
                }
                case R.id.super_star_board: {
                    Intent intent;
                    // Logged-in users go straight to the board. Everyone else is sent to the login
                    // screen with nextPage naming the board activity, after "FREQ_UTIL_FLAG" is
                    // set to 1 in the data manager preferences.
                    if (SysApplication.isLogin) {
                        intent = new Intent(context, SuperStarBoardActivity.class);
                    } else {
                        SysApplication.getInstance().dataManager.preferences.edit().putInt("FREQ_UTIL_FLAG", 1).commit();
                        intent = new Intent(context, FanBoardLoginActivity.class);
                        intent.putExtra("nextPage", "SuperStarBoardActivity");
                    }
                    // Both paths pass the item's id under "notzzId".
                    intent.putExtra("notzzId", notzzId);
                    context.startActivity(intent);
                    break;
                }
            }
        }
    }
}
