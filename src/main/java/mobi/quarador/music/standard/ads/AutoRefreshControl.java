package mobi.quarador.music.standard.ads;

import android.app.Activity;

import com.mopub.mobileads.MoPubView;

/**
 * Holds the banner view of a screen with its ad unit and listener, and switches the banner's
 * auto-refresh on and off. A missing view (findViewById gave null) is kept as null.
 */
public final class AutoRefreshControl {
    public final Activity activity;
    public final MoPubView moPubView;

    public AutoRefreshControl(Activity activity, MoPubView moPubView, String adUnitId,
            MoPubView.BannerAdListener listener) {
        this.activity = activity;
        this.moPubView = moPubView;
        if (moPubView != null) {
            moPubView.setAdUnitId(adUnitId);
            moPubView.setBannerAdListener(listener);
        }
    }

    public final void setEnabled(boolean enabled) {
        if (moPubView != null) {
            moPubView.setAutorefreshEnabled(enabled);
        }
    }
}
