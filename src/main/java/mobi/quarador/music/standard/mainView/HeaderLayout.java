/*
 * Binds the header bar's child widgets once the view is inflated from XML and forwards taps on its
 * playlist, heart and more buttons to callbacks that the owning screen registers through the
 * setters. Each button gets its own small handler object that keeps a reference to the layout and
 * reads the current callback at tap time, so registration can happen before or after inflation. A
 * heart tap also records an analytics event and flushes the full stats, but only when a heart
 * callback is registered.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Header bar view. The click handlers PlaylistClickListener, HeartClickListener and
 * MoreButtonClickListener read these package-private listener fields, so an unset listener makes
 * that button do nothing.
 */
public class HeaderLayout extends RelativeLayout {
    public ImageButton playlistButton;
    public ImageButton moreButton;
    public ImageView iconNoti;
    Reloadable playlistSlidingListener;
    public ImageButton heartButton;
    ActionListener heartClickListener;
    public TextView headerText;
    /**
     * These two are static, so every inflation overwrites them and they point at the views of the
     * most recently inflated header; code elsewhere can reach them without holding an instance.
     */
    public static TextView headerTitle;
    public static TextView headerSubtitle;
    MoreClickListener moreClickListener;
    public ImageView arrowImage;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookups run here because the children exist only once inflation finishes; if the
        // playlist, heart or more id is absent from the layout, the matching setOnClickListener
        // call below throws a NullPointerException.
        playlistButton = (ImageButton) findViewById(R.id.btnPlaylist);
        moreButton = (ImageButton) findViewById(R.id.btnMore);
        heartButton = (ImageButton) findViewById(R.id.btnHeart);
        iconNoti = (ImageView) findViewById(R.id.iconNoti);
        arrowImage = (ImageView) findViewById(R.id.header_arrow);
        headerText = (TextView) findViewById(R.id.page_name_text_view);
        headerTitle = (TextView) findViewById(R.id.text_songtitle);
        headerSubtitle = (TextView) findViewById(R.id.hearts_counter);
        // Handlers receive the layout rather than the callbacks themselves, so a callback
        // registered or replaced later takes effect on the next tap.
        playlistButton.setOnClickListener(new PlaylistClickListener(this));
        heartButton.setOnClickListener(new HeartClickListener(this));
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
    }

    public ImageView getIconNoti() {
        return iconNoti;
    }

    public void setBtnPlaylistSlidingOnClickListener(Reloadable listener) {
        this.playlistSlidingListener = listener;
    }

    public void setBtnIconMoreOnClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setBtnHeartClickListener(ActionListener listener) {
        this.heartClickListener = listener;
    }

    public static final class PlaylistClickListener implements View.OnClickListener {
        final HeaderLayout layout;

        public PlaylistClickListener(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            if (layout.playlistSlidingListener != null) {
                layout.playlistSlidingListener.reload();
            }
        }
    }

    public static final class HeartClickListener implements View.OnClickListener {
        final HeaderLayout layout;

        public HeartClickListener(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            if (layout.heartClickListener != null) {
                layout.heartClickListener.onAction();
                // The event is counted after the callback returns, so an exception thrown from
                // onAction skips both the count and the flush.
                AnalyticsEvents.calcData("ClicksOnHeartLogo");
                AnalyticsEvents.flushFullStats();
            }
        }
    }

    public static final class MoreButtonClickListener implements View.OnClickListener {
        final HeaderLayout layout;

        public MoreButtonClickListener(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            if (layout.moreClickListener != null) {
                layout.moreClickListener.onMoreClick();
            }
        }
    }
}
