// Stand-in for the YouTube Android Player API: the view a video plays in. It keeps the style and
// the video it was asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public final YouTubeBaseActivity.a a;
    public String videoId;
    public YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;

    final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }

        @Override
        public void loadVideo(String id) {
            videoId = id;
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = ((YouTubeBaseActivity) context).a;
    }
}
