package mobi.quarador.music.standard.util.adlog.facebook;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mobi.quarador.music.standard.util.ads.network.RequestHolder;

/** Logs a Facebook ad log that did not reach the data server. */
public final class FbAdLogErrorListener implements Response.ErrorListener {
    final RequestHolder holder;

    public FbAdLogErrorListener(RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("VolleyFBAdLogger", "sendFbAdLog - onErrorResponse: " + error);
    }
}
