package mobi.quarador.music.aggregate.provider;

import android.content.Context;

/**
 * The album database and this app's own album, set up by PlaylistAggregator.initData.
 */
public final class AlbumRegistry {
    public static AlbumRegistry instance;
    public Context context;
    public AlbumDatabase database;
    public AlbumInfo defaultAlbum;
}
