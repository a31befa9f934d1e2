package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.notzz.NotzzViewHolder2;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Photo tap handler that tells single from double taps using likeStates, where true means idle.
 * The first tap sets false and starts GrayBarDelayTask. A second tap within 250 ms finds false,
 * sets true, shows the shine and stars the post, so the delayed task does nothing. A lone tap
 * toggles the gray bar.
 */
final class LikeClickListener implements View.OnClickListener {
    final NotzzListAdapter outer;
    final String notzzId;
    final NotzzBean bean;
    final NotzzViewHolder2 holder;

    LikeClickListener(NotzzListAdapter outer, String notzzId,
                      NotzzBean bean, NotzzViewHolder2 holder) {
        this.outer = outer;
        this.notzzId = notzzId;
        this.bean = bean;
        this.holder = holder;
    }

    /**
     * Artist accounts only; flips the stored state for this post and applies it to the bar.
     */
    void toggleGrayBar(View view) {
        if (outer.appData.preferences.getBoolean("isArtist", false)) {
            outer.grayBarVisibility.put(notzzId, outer.grayBarVisibility.get(notzzId) == View.GONE ?
                    View.VISIBLE : View.GONE);
            LinearLayout topBarLayout = (LinearLayout) view.
                    findViewById(R.id.notzz_gray_bar_layout);
            topBarLayout.setVisibility(outer.grayBarVisibility.get(notzzId) != View.GONE ?
                    View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (!outer.likeStates.containsKey(notzzId)) {
            outer.likeStates.put(notzzId, true);
        }
        if (outer.likeStates.get(notzzId)) {
            outer.likeStates.put(notzzId, false);
            new GrayBarDelayTask(this, view).execute();
        } else {
            outer.likeStates.put(notzzId, true);
            setLikeVisuals(view, true);
            new LikeShowDelayTask(this, view).execute();
            outer.starNotzz(holder, bean);
            AnalyticsEvents.peekInstance().writeData("sso_Comment_Star", "sso_Comment_Star");
        }
    }

    /**
     * The play button is hidden while the shine shows, and only for posts with an http audio URL.
     */
    final void setLikeVisuals(View view, boolean showLike) {
        if (showLike) {
            if (bean.thumbnailUrl != null && bean.thumbnailUrl.startsWith("http")) {
                view.findViewById(R.id.notzz_player_image)
                        .setVisibility(View.GONE);
            }
            view.findViewById(R.id.notzz_like_shining_image)
                    .setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.notzz_like_shining_image)
                    .setVisibility(View.GONE);
            if (bean.thumbnailUrl != null && bean.thumbnailUrl.startsWith("http")) {
                view.findViewById(R.id.notzz_player_image)
                        .setVisibility(View.VISIBLE);
            }
        }
    }
}
