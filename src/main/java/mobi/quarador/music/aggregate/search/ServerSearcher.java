package mobi.quarador.music.aggregate.search;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Each instance rewrites the static serverUrl that QueryTask reads.
 */
public final class ServerSearcher
{
    private List<PackageSong> localSongs;
    public String account;
    public String packageName;
    List<PlaylistItem> results;
    public SearchDoneListener callback;
    public QueryTask queryTask;
    static String serverUrl;

    public ServerSearcher(Context context)
    {
        super();
        results = new ArrayList<>();
        // An empty account is sent when none is stored.
        account = PreferenceManager.getDefaultSharedPreferences(context).getString("userAccount", "");
        packageName = context.getPackageName();
        localSongs = PlaylistManager.peekInstance().playlist;
        serverUrl = SysApplication.getServerBaseUrl() + "/EMS/stream_search";
    }

    /**
     * An app hit is a duplicate when its package name matches a playlist entry. A SoundCloud hit
     * is a duplicate when its stream URL equals a playlist songUri. Any other type is never a
     * duplicate.
     */
    final boolean isDuplicate(PlaylistItem playlistitem)
    {
        int i = localSongs.size();
        if(playlistitem.type == ResultType.TYPE_EMU_APP)
        {
            String packageName = playlistitem.appstoreUrl;
            // appstore_url can arrive as the text "null", which has no package name to extract.
            if(!"null".equals(packageName) && packageName.contains("id="))
            {
                // Keeps the text after the last "id=". For example, "...details?id=com.a.b" gives
                // "com.a.b".
                packageName = packageName.substring(packageName.lastIndexOf("id=") + 3);
                for(int i1 = 0; i1 < i; i1++)
                    if(packageName.equals(localSongs.get(i1).packageName))
                        return true;

            }
        }
        // App hits that did not match fall through to here and return false.
        if(playlistitem.type != ResultType.TYPE_SOUNDCLOUD)
            return false;
        for(int j = 0; j < i; j++)
        {
            String songUri = localSongs.get(j).songUri;
            String streamUrl = playlistitem.url;
            // Entries with a null songUri never match.
            if(songUri != null && songUri.equals(streamUrl))
                return true;
        }

        return false;
    }
}
