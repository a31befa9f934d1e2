package mobi.quarador.music.standard.util;

import com.android.volley.Response;

/** Receives the data server's answer to a banner log. */
public final class BannerLogResponseListener implements Response.Listener<String> {
    final NetworkHolder holder;

    public BannerLogResponseListener(NetworkHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(String response) {
        new StringBuilder("sendBannerLog - onResponse: ").append(response);
    }
}
