/*
 * Chains three server calls in the background: an event request, then adding a sticker amount,
 * then a status query whose value is stored as the heart count. Each step starts only from the
 * previous step's callback, and all three share one params map.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.math.BigDecimal;
import java.util.Map;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.HeaderLayout;

final class HeartSyncTask extends AsyncTask<Object,Void,Object> {
	final SharedPreferences.Editor editor;
	final Map params;
	final SharedPreferences prefs;
	final ServerApi serverApi;

	private final ForegroundTracker tracker;

	HeartSyncTask(final ForegroundTracker tracker, final ServerApi serverApi, final Map params,
				  final SharedPreferences prefs,
				  final SharedPreferences.Editor editor){
		this.tracker = tracker;
		this.serverApi = serverApi;
		this.params = params;
		this.prefs = prefs;
		this.editor = editor;
	}

	@Override
	protected Object doInBackground(Object... params) {
		serverApi.requestEvent(this.params,new ResponseCallback(){
			@Override
			public void onResult(String result) {
				// The chain stops here when the second bracketed value of the reply is empty.
				// Otherwise the first callback adds sn and add entries to the shared params.
				if(!ServerApi.parseBracketed(result)[1].isEmpty()){
					HeartSyncTask.this.params.put("sn", ServerApi.parseBracketed(result)[1]);
					HeartSyncTask.this.params.put("add", ServerApi.getAmount(prefs,"syncHearts"));
					serverApi.addSticker(HeartSyncTask.this.params,new ResponseCallback(){
						@Override
						public void onResult(final String result) {
							// compareTo returning 1 means strictly greater, so the value must
							// exceed -1. For example, "0" continues and "-1" stops, while a
							// non-numeric value throws NumberFormatException.
							if(new BigDecimal(ServerApi.parseBracketed(result)[1]).compareTo(new BigDecimal(-1))==1){
								serverApi.queryStatus(HeartSyncTask.this.params,  new ResponseCallback(){
									@Override
									public void onResult(String result) {
										editor.putString("Hearts", ServerApi.parseBracketed(result)[1]);
										// The pending syncHearts amount is reset to "0" only after
										// the server count has been stored.
										editor.putString("syncHearts", "0");
										editor.commit();
										MainActivity.getInstance().playSong(HeaderLayout.headerSubtitle);
									}
								});
							}
						}
					});
				}
			}});
		return null;
	}
}
