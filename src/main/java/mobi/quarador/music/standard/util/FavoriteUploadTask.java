/*
 * Background task that posts the account, this package's name and a song list from the given
 * params to the favorite upload endpoint. When any result arrives, it clears the shared favorites
 * map.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class FavoriteUploadTask extends AsyncTask {
	final FavoriteManager manager;
	final Map params;

	public FavoriteUploadTask(FavoriteManager manager,Map params){
		this.manager = manager;
		this.params = params;
	}

	@Override
	protected Object doInBackground(Object... pParams) {
		Map request = new HashMap();
		request.put("account", params.get("account"));
		request.put("packagename", manager.requester.context.getPackageName());
		request.put("songlist", params.get("songlist"));
		ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/favu", request, new ResponseCallback(){
			@Override
			public void onResult(String result) {
				FavoriteManager.favorites.clear();
			}});
		return null;
	}
}
