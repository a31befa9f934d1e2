package mobi.quarador.music.aggregate.search;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Referenced classes of package mobi.quarador.music.aggregate.search:
//            ResultListener

public final class ServerSearcher$1
    implements ResultListener
{

    final ServerSearcher searcher;

    public ServerSearcher$1(ServerSearcher servesearcher)
    {
        super();
        searcher = servesearcher;
    }

    @Override
    public final void onResult(String s)
    {
        // Clears even on failure, so a failed search never shows hits from the previous one.
        searcher.results.clear();
        // A null or "fail" response counts as no results.
        if(s != null && !"fail".equals(s))
        {
            try
            {
              JSONArray jsonarray = new JSONArray(s);
              for (int i = 0; i < jsonarray.length(); i++)
              {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                // getString throws when a key is missing. The catch below then stops the loop, but
                // items already added are kept.
                String format = jsonobject.getString("original_format");
                String title = jsonobject.getString("title");
                String appstoreUrl = jsonobject.getString("appstore_url");
                String streamUrl = jsonobject.getString("stream_url");
                String artworkUrl = jsonobject.getString("artwork_url");
                PlaylistItem playlistitem = null;
                if(format.contains("store"))
                {
                    // Items from the server are not in the local playlist, so they get -999
                    // instead of a list index.
                    playlistitem = new PlaylistItem(ResultType.TYPE_EMU_APP, -999, false, title, "", streamUrl);
                    
                } else
                if(format.contains("soundcloud"))
                {
                    // The title goes in the song-name slot, where local SoundCloud items carry
                    // songName.
                    playlistitem = new PlaylistItem(ResultType.TYPE_SOUNDCLOUD, -999, false, "", title, streamUrl);
                    
                }
                if(playlistitem != null)
                {
                    playlistitem.artworkUrl = artworkUrl;
                    playlistitem.appstoreUrl = appstoreUrl;
                    // Hits that are already in the local playlist are dropped.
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
        // Runs on success and on failure alike, so the caller can always close its progress
        // dialog.
        if(searcher.callback != null)
            searcher.callback.onSearchDone();
    }
}
