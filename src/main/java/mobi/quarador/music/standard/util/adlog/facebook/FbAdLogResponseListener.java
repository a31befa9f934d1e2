package mobi.quarador.music.standard.util.adlog.facebook;

import com.android.volley.Response;

import mobi.quarador.music.standard.util.ads.network.RequestHolder;

/** Receives the data server's answer to a Facebook ad log. */
public final class FbAdLogResponseListener implements Response.Listener<String> {
    final RequestHolder holder;

    public FbAdLogResponseListener(RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(String response) {
        new StringBuilder("sendFbAdLog - onResponse: ").append(response);
    }
}
