package mobi.quarador.music.standard.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Logs a banner log that did not reach the data server. */
public final class BannerLogErrorListener implements Response.ErrorListener {
    final NetworkHolder holder;

    public BannerLogErrorListener(NetworkHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("VolleyBannerLog", "sendBannerLog - onErrorResponse: " + error);
    }
}
