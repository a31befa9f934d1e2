/*
 * Keeps a process-wide map of favorite entries, filled from the local playlist and merged with a
 * list fetched from the server. getInstance must run first, because the private constructor reads
 * the static context that getInstance stores. reloadFavorites rebuilds the map from this package's
 * playlist songs. syncAccount posts the account, merges the returned list into the same map, and
 * then refreshes the heart counters and the playlist adapter.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PackageSongType;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.PlayerStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager {
	static final String tag = FavoriteManager.class.getSimpleName();
	private SysApplication app;
	private AppConfig appPrefs;
	ServerApi requester;
	private static Context context;
	
	/**
	 * Shared by every instance and by the static helpers. Keys are either a song value or a server
	 * song id written as a string, so both kinds of key can sit in the map together.
	 */
	public static Map<String, PlayerStatus> favorites = new HashMap<String, PlayerStatus>();
	/** set once the server returned a favorite list with full entries */
	boolean synced = false;
	    
    private FavoriteManager(){
        app = (SysApplication)context.getApplicationContext();
        appPrefs = app.dataManager;
        requester = appPrefs.settings;
        
    }

	private static FavoriteManager instance;
	/**
	 * Synchronized so that two threads cannot both create the instance. The context argument is
	 * stored even when the instance already exists, so the static context is always the last one
	 * passed.
	 */
	public synchronized static FavoriteManager getInstance(Context context){
		FavoriteManager.context = context;
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }
	
	public final void reloadFavorites() {
		favorites.clear();
		for (PackageSong s : PlaylistManager.peekInstance().playlist) {
			// Only songs owned by this package and of the id or in-stream type become favorites;
			// every other playlist song is skipped.
			if((context.getPackageName()).equals(s.packageName) &&
			(PackageSongType.TYPE_ID==s.type ||
			 PackageSongType.TYPE_IN_STREAM==s.type)){
				PlayerStatus status = new PlayerStatus();
				status.trackId=s.song;
				if(s.coverUrl!=null){
					// coverUrl is read as the server song id. A non-numeric value throws
					// NumberFormatException, and a null value leaves repeatMode unchanged.
					status.repeatMode = Integer.valueOf(s.coverUrl);
				}
				status.trackTitle=String.valueOf(s.sortIndex);
				status.shuffle = s.isSelected;
				status.playing = true;
				// Once a sync has seen full entries, a song with a non-negative id is keyed by
				// that id, so it lines up with the server entries. Otherwise it is keyed by its
				// song value. For example, coverUrl "42" with synced true is stored under "42".
				if (status.repeatMode>=0 && synced) {
					favorites.put(String.valueOf(s.coverUrl), status);
				} else {
					favorites.put(s.song, status);
				}
			}
		}
	}

	
	/*
	 * load favorite states from server 
	 */
	public final void syncAccount(final String account){
		if(SysApplication.getInstance().isNetworkConnected()){
			final Map params = new HashMap();
			params.put("account", account);
			
			new AsyncTask(){
				boolean dataChanged = false;
				@Override
				protected Object doInBackground(Object... args) {
					Map request = new HashMap();
					request.put("account", params.get("account"));
					request.put("packagename", requester.context.getPackageName());
					ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/fav_list", request, new ResponseCallback(){
						@Override
						public void onResult(String result) {
							if (!TextUtils.isEmpty(result)) {
								List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
								Gson gson = new Gson();
								// Gson parses the reply as a generic map, so numbers arrive as
								// Double. That is why the code below uses
								// Double.valueOf(...).intValue(), which turns 17.0 into 17.
								Map<String, List<HashMap<String,Object>>> favMap = (Map<String, List<HashMap<String,Object>>>) gson.fromJson(result, (new TypeToken<HashMap<String, Object>>(){}).getType());
								list = (favMap!=null&&favMap.get("fav_list")!=null)?favMap.get("fav_list"):list;
								if(list.size()>0 ){
									for(Map<String,Object>m:list){
										// An entry with more than one field marks the list as
										// full. The first such entry sets synced, rebuilds the map
										// from the playlist and stops the scan.
										if(m.size()>1){
											synced = true;
											reloadFavorites();
											break;
										}
									}
								}
								// When the map is empty, every server entry is added under its id.
								// Otherwise, ids already present only get their star value
								// updated, and unknown ids are added.
								if (favorites.size()==0) {
									for (Map<String,Object> item : list) {
										PlayerStatus status = new PlayerStatus();
										status.repeatMode = Double.valueOf(item.get("app_song_id").toString()).intValue();
										status.trackTitle = item.get("star").toString();
										favorites.put(String.valueOf(status.repeatMode), status);
									}
								} else {
									int lstSize = list.size();
									dataChanged = lstSize !=favorites.size();
									for (int i=0; i<lstSize; i++){
										Map item = list.get(i);
										PlayerStatus status = new PlayerStatus();
										status.repeatMode = Double.valueOf(item.get("app_song_id").toString()).intValue();
										status.trackTitle = item.get("star").toString();
										if (favorites.get(String.valueOf(status.repeatMode))!=null) {
											favorites.get(String.valueOf(status.repeatMode)).trackTitle = status.trackTitle;
										}else {
											favorites.put(String.valueOf(status.repeatMode), status);
											dataChanged = true;
										}
									}
								}
								dataChanged = true;
							}
						}});
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					if(dataChanged){
						PlaylistManager.peekInstance().prepareHeartCounters();
						final PlaylistAggregator aggregator = PlaylistAggregator.instance;
						aggregator.adapter.notifyDataSetChanged();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Only entries marked playing or with a nonzero state are written. Each becomes an object
	 * holding its id when that id is non-negative, plus its state under the trackId key.
	 */
	public static String favoritesToJson() {
		JSONArray jsonArray = new JSONArray();
			try {
				for (PlayerStatus status : favorites.values()) {
					if (status.playing || status.state!=0) {
						JSONObject obj = new JSONObject();
						if (status.repeatMode >= 0) {
							obj.put("app_song_id", status.repeatMode);
						}
						obj.put(status.trackId, status.state);
						jsonArray.put(obj);
					}
				}
			} catch (JSONException e) {
				Log.e(tag, "JSONException =="+e);
			}
		return jsonArray.toString();
	}
	
	/**
	 * Tries the coverUrl key first and the song key second, matching the two key kinds
	 * reloadFavorites uses. Returns null when neither key is present.
	 */
	public static PlayerStatus findFavorite(final PackageSong m){
		PlayerStatus status = null;
		if(favorites.get(m.coverUrl)!=null){
			status = favorites.get(m.coverUrl);
		}else if(favorites.get(m.song)!=null){
			status = favorites.get(m.song);
		}
		return status;
	}
	
}
