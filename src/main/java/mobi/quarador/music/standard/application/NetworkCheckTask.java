/*
 * Checks off the main thread whether the server's check path answers with the expected text, then
 * sets up the banner ad on success. checkRealNetwork saves the first execute argument and returns
 * true only for a 200 reply whose body is exactly the expected line. onPostExecute stores the
 * result in the application's two network flags. If the result is true and a context was saved, it
 * builds an AutoRefreshControl for that activity's banner, starts a load and keeps it as the
 * application's adConfig. The first argument is cast to MainActivity, so it must be one.
 */
package mobi.quarador.music.standard.application;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import quarador.android.a083seankingston.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.util.network.ServerSettings;

public final class NetworkCheckTask extends AsyncTask<Context, Integer, Boolean> {

	final SysApplication application;
	public NetworkCheckTask(SysApplication application){this.application=application;}

	/**
	 * Saved by checkRealNetwork from the first execute argument so onPostExecute can reach the
	 * activity.
	 */
	private Context context;

	@Override
	protected final Boolean doInBackground(Context... params) {
		return checkRealNetwork(params);
	}

	@Override
	protected final void onPostExecute(Boolean isRealNetwork) {
		super.onPostExecute(isRealNetwork);
		// Both flags get the same value, which is false after any I/O error, non-200 status or
		// unexpected body.
		application.networkChecked = isRealNetwork;
		application.isNetworkAvailable = application.networkChecked;
		if(isRealNetwork && context!=null) {
			// MoPub
			final MainActivity act=(MainActivity)context;
			MoPubView moPubView = (MoPubView) act.findViewById(R.id.mopubBannerAd);
			act.webHolder = new AutoRefreshControl(
				act, moPubView, act.getString(R.string.MOPUB_BANNER_KEY), new MoPubView.BannerAdListener() {
				@Override
				public void onBannerLoaded(final MoPubView moPubView) {
					// On load the fallback bottom layout is hidden and the banner container is
					// shown.
					act.topLayout.findViewById(R.id.ad_bottom_layout).setVisibility(View.GONE);
					act.topLayout.findViewById(R.id.mopubBannerAd).setVisibility(View.VISIBLE);
					moPubView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onBannerFailed(final MoPubView moPubView, final MoPubErrorCode errorCode) {
					// On failure the fallback bottom layout is shown again.
					act.topLayout.findViewById(R.id.ad_bottom_layout).setVisibility(View.VISIBLE);
				}

				@Override
				public void onBannerExpanded(final MoPubView moPubView) {
				}

				@Override
				public void onBannerCollapsed(final MoPubView moPubView) {
				}
			});
			// A load is started only when the control holds a banner view.
			if (act.webHolder.moPubView != null) {
				act.webHolder.moPubView.loadAd();
			}
			application.adConfig = act.webHolder;
			MainActivity.resetState();
		}
	}

	private Boolean checkRealNetwork(Context...params){
		HttpURLConnection conn = null;
		BufferedReader br = null;
		Boolean isReal = false;
		try {
			context = params[0];
			// The address is the configured server base URL followed by the check path.
			URL url = new URL(ServerSettings.url("server", application.getString(R.string.escape_music_server_t)) + "/EM/checknet");
			conn = (HttpURLConnection)url.openConnection();
			// Connect and read each give up after 1500 ms, so an unreachable or slow server ends
			// the check as false instead of blocking.
			int connectionTimeout = 1500;
			conn.setConnectTimeout(connectionTimeout);
			int readTimeout = 1500;
			conn.setReadTimeout(readTimeout);
			conn.connect();
			int status = conn.getResponseCode();
			int httpStatusOK = 200;
			// Any other status leaves isReal false without reading the body.
			if (status == httpStatusOK) {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				StringBuilder builder = new StringBuilder();
				String line;
				// Every line, including the last, gets the separator appended. With "\n" as the
				// separator, a one-line body "quarador connect success" becomes exactly the
				// expected string, while any extra line fails the match.
				String lineSeparator = System.getProperty("line.separator");
				while ( (line = br.readLine()) != null) {
					builder.append(line).append(lineSeparator);
				}

				isReal = "quarador connect success\n".equals( builder.toString() );
			}
		} catch (IOException ie) {
			Log.e(SysApplication.TAG, "IOException ==" + ie);
		} finally {
			// The reader is closed before the connection is released, and an unexpected error
			// during cleanup is logged instead of thrown.
			try {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ie) {
						// a failed close is ignored; the connection is still released below
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch(Exception e) {
				Log.e(SysApplication.TAG, "Exception ==" + e);
			}
		}
		return isReal;
	}
}
