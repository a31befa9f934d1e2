package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

/**
 * Header bar view. The click handlers in HeaderLayout$1, $3 and $4 read these package-private
 * listener fields, so an unset listener makes that button do nothing.
 */
public class HeaderLayout extends RelativeLayout {
    public ImageButton playlistButton;
    public ImageButton moreButton;
    public ImageView iconNoti;
    Reloadable playlistSlidingListener;
    public ImageButton heartButton;
    ActionListener heartClickListener;
    public TextView headerText;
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
        playlistButton = (ImageButton) findViewById(R.id.btnPlaylist);
        moreButton = (ImageButton) findViewById(R.id.btnMore);
        heartButton = (ImageButton) findViewById(R.id.btnHeart);
        iconNoti = (ImageView) findViewById(R.id.iconNoti);
        arrowImage = (ImageView) findViewById(R.id.header_arrow);
        headerText = (TextView) findViewById(R.id.page_name_text_view);
        headerTitle = (TextView) findViewById(R.id.text_songtitle);
        headerSubtitle = (TextView) findViewById(R.id.hearts_counter);
        playlistButton.setOnClickListener(new HeaderLayout$1(this));
        heartButton.setOnClickListener(new HeaderLayout$3(this));
        moreButton.setOnClickListener(new HeaderLayout$4(this));
    }

    public ImageView getIconNoti() {
        return iconNoti;
    }

    /**
     * Passing null turns off the playlist button's action.
     */
    public void setBtnPlaylistSlidingOnClickListener(Reloadable listener) {
        this.playlistSlidingListener = listener;
    }

    public void setBtnIconMoreOnClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setBtnHeartClickListener(ActionListener listener) {
        this.heartClickListener = listener;
    }
}
