// Stand-in for ExoPlayer 1's demo ExtractorRendererBuilder: prepares a DemoPlayer's player for one
// media URI.
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.net.Uri;

public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {
    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        player.exoPlayer.prepare(context, uri, userAgent);
        player.onRenderers();
    }
}
