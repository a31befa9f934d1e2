/*
 * Prepares server searches and turns the JSON reply into PlaylistItem results. The constructor
 * reads the account from default shared preferences (empty if unset), the app package name, and
 * the shared playlist from PlaylistManager. It also sets the static URL that QueryTask posts to.
 * ServerResultListener.onResult parses the reply and keeps store and SoundCloud entries not
 * already in the playlist, using isDuplicate. It always ends by calling callback, which the caller
 * must assign along with queryTask.
 */
package mobi.quarador.music.aggregate.search;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class ServerSearcher
{
    private List<PackageSong> localSongs;
    public String account;
    public String packageName;
    /**
     * This list is reused across searches. It is cleared at the start of every onResult, and
     * SearchState.serverResults points at it.
     */
    List<PlaylistItem> results;
    public SearchDoneListener callback;
    public QueryTask queryTask;
    /**
     * Static, so each new ServerSearcher overwrites the URL used by all QueryTasks.
     */
    static String serverUrl;

    public ServerSearcher(Context context)
    {
        super();
        results = new ArrayList<>();
        account = PreferenceManager.getDefaultSharedPreferences(context).getString("userAccount", "");
        packageName = context.getPackageName();
        // Holds a reference to the playlist, so duplicate checks see its contents at the time the
        // reply arrives.
        localSongs = PlaylistManager.peekInstance().playlist;
        serverUrl = SysApplication.getServerBaseUrl() + "/EMS/stream_search";
    }

    /**
     * Two rules decide a duplicate. An app hit takes the text after the last "id=" in appstoreUrl
     * and matches it against every playlist packageName; "store?id=a.b.c" yields "a.b.c". The
     * literal "null", which getString returns for a JSON null, is skipped. A SoundCloud hit
     * matches when any playlist songUri equals its url.
     */
    final boolean isDuplicate(PlaylistItem playlistitem)
    {
        int i = localSongs.size();
        if(playlistitem.type == ResultType.TYPE_EMU_APP)
        {
            String packageName = playlistitem.appstoreUrl;
            if(!"null".equals(packageName) && packageName.contains("id="))
            {
                packageName = packageName.substring(packageName.lastIndexOf("id=") + 3);
                for(int i1 = 0; i1 < i; i1++)
                    if(packageName.equals(localSongs.get(i1).packageName))
                        return true;

            }
        }
        // An app hit with no package match falls out here as not a duplicate.
        if(playlistitem.type != ResultType.TYPE_SOUNDCLOUD)
            return false;
        for(int j = 0; j < i; j++)
        {
            String songUri = localSongs.get(j).songUri;
            String streamUrl = playlistitem.url;
            if(songUri != null && songUri.equals(streamUrl))
                return true;
        }

        return false;
    }

    public static final class ServerResultListener
        implements ResultListener
    {

        final ServerSearcher searcher;

        public ServerResultListener(ServerSearcher servesearcher)
        {
            super();
            searcher = servesearcher;
        }

        @Override
        public final void onResult(String s)
        {
            searcher.results.clear();
            // A null or "fail" reply leaves results empty. The callback still fires so the
            // progress dialog is dismissed.
            if(s != null && !"fail".equals(s))
            {
                try
                {
                  JSONArray jsonarray = new JSONArray(s);
                  for (int i = 0; i < jsonarray.length(); i++)
                  {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    // getString throws JSONException if any of the five keys is missing. The catch
                    // below then stops the loop but keeps the items already added.
                    String format = jsonobject.getString("original_format");
                    String title = jsonobject.getString("title");
                    String appstoreUrl = jsonobject.getString("appstore_url");
                    String streamUrl = jsonobject.getString("stream_url");
                    String artworkUrl = jsonobject.getString("artwork_url");
                    PlaylistItem playlistitem = null;
                    // "store" is tested first, so a format containing both words counts as an app.
                    // Other formats are skipped. App hits put the title in the title slot, while
                    // SoundCloud hits put it in the song slot. The index -999 stands in for a
                    // localSongs position.
                    if(format.contains("store"))
                    {
                        playlistitem = new PlaylistItem(ResultType.TYPE_EMU_APP, -999, false, title, "", streamUrl);

                    } else
                    if(format.contains("soundcloud"))
                    {
                        playlistitem = new PlaylistItem(ResultType.TYPE_SOUNDCLOUD, -999, false, "", title, streamUrl);

                    }
                    if(playlistitem != null)
                    {
                        playlistitem.artworkUrl = artworkUrl;
                        // appstoreUrl must be set before isDuplicate runs, because the app rule
                        // reads it.
                        playlistitem.appstoreUrl = appstoreUrl;
                        if(!searcher.isDuplicate(playlistitem))
                        {
                            searcher.results.add(playlistitem);
                        }
                    }
                  }

                }
                catch(JSONException jsonexception)
                {
                    Log.e("EMServerSearch", (new StringBuilder("processResult - JSONException: ")).append(jsonexception).toString());
                }
            }
            // The callback runs after success, failure or a parse error alike.
            if(searcher.callback != null)
                searcher.callback.onSearchDone();
        }
    }
}
