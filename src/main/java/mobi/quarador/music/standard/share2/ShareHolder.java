/*
 * Gathers what the share listeners and adapter read: the context, the list of share targets, the
 * screen width used for icon size, and the two link strings loaded once from resources at
 * construction.
 */
package mobi.quarador.music.standard.share2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.share.ImageShareTarget;

public final class ShareHolder {

    Context context;
    private ImageButton shareButton;
    private ImageButton homeButton;
    public int screenWidth;
    private Handler handler;
    private PlaylistManager musicManager;
    public List<ImageShareTarget> targets;
    /**
     * Listeners append the current track number to urlPrefix, so prefix P and track "4" give P4.
     * They use defaultUrl when the track number exceeds the MusicTrack count.
     */
    String urlPrefix;
    String defaultUrl;

    public ShareHolder(Context context, Activity activity)
    {
        this.context = context;
        this.musicManager = PlaylistManager.peekInstance();
        this.shareButton = (ImageButton) activity.findViewById(R.id.btnShare);
        this.homeButton = (ImageButton) activity.findViewById(R.id.btnBrowserHome);
        this.handler = new Handler();
        this.urlPrefix = this.context.getResources().getString(R.string.share_song_url_prefix);
        this.defaultUrl = this.context.getResources().getString(R.string.share_song_url_default);
    }
}
