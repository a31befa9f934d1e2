package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
