/*
 * Loads a batch of Facebook native ads for one placement, "feed" or "video", and reports each
 * stage through SysApplication.sendFbAdLog. The constructor picks the placement ID from
 * ConfigManager, falls back to a string resource, and starts loading at once; the manager then
 * calls onAdsLoaded or onAdError. Callers pull ads with getNextAd, which makes this object each
 * ad's listener, so per-ad load, error and click events are logged with the same placement ID and
 * appTag.
 */
package mobi.quarador.music.standard.util.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class NativeAdLoader implements AdListener, NativeAdsManager.Listener {
    /**
     * Rewritten by every constructor from the last dot-separated part of the package name, e.g.
     * "com.example.app" gives "A.app"; all instances share it, so the most recent one sets it.
     */
    public static String appTag = null;
    String placement;
    private Context context;
    private NativeAdsManager adsManager;
    private String videoPlacementId, feedPlacementId;
    /**
     * Passed as the last argument of every log call and never changed in this class.
     */
    private int statusFlag = 4;

    public NativeAdLoader(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        // split takes a regular expression, so the dot is escaped; an unescaped "." matches every
        // character, leaves an empty array and makes the index below fail.
        String[] packageParts = this.context.getPackageName().split("\\.");
        appTag = "A." + packageParts[packageParts.length - 1];
        // placement must be "feed" or "video": only those cases create adsManager, which
        // setListener needs below, and a null placement makes the switch itself throw.
        switch (this.placement) {
            case "feed":
                feedPlacementId = ConfigManager.config.feed.adsKeyAndroid;
                if (feedPlacementId == null) {
                    feedPlacementId = this.context.getString(R.string.facebook_native_ad_api_key);
                }
                // Asks for a batch of up to 10 ads under this placement ID.
                adsManager = new NativeAdsManager(this.context, feedPlacementId, 10);
                "feed placement ID = ".concat(String.valueOf(feedPlacementId));
                break;
            case "video":
                videoPlacementId = ConfigManager.config.video.exAdsKeyAndroid;
                if (videoPlacementId == null) {
                    videoPlacementId = this.context.getString(R.string.native_ads_exc_video);
                }
                adsManager = new NativeAdsManager(this.context, videoPlacementId, 10);
                "video placement ID = ".concat(String.valueOf(videoPlacementId));
                break;
        }
        // The listener is attached before loadAds so that onAdsLoaded or onAdError reaches this
        // object.
        adsManager.setListener(this);
        adsManager.loadAds();
    }

    /**
     * Per-ad error from AdListener, logged with code 0, the same code onAdError uses for a failed
     * batch.
     */
    @Override
    public final void onError(final Ad ad, final AdError error) {
        switch (placement) {
            case "feed":
                SysApplication.sendFbAdLog(feedPlacementId, appTag, 0, statusFlag);
                break;
            case "video":
                SysApplication.sendFbAdLog(videoPlacementId, appTag, 0, statusFlag);
                break;
        }
        String.valueOf(placement).concat(" onError = 0");
    }

    @Override
    public final void onAdLoaded(final Ad ad) {
        switch (placement) {
            case "feed":
                SysApplication.sendFbAdLog(feedPlacementId, appTag, 5, statusFlag);
                break;
            case "video":
                SysApplication.sendFbAdLog(videoPlacementId, appTag, 5, statusFlag);
                break;
        }
    }

    @Override
    public final void onAdClicked(final Ad ad) {
        switch (placement) {
            case "feed":
                SysApplication.sendFbAdLog(feedPlacementId, appTag, 3, statusFlag);
                break;
            case "video":
                SysApplication.sendFbAdLog(videoPlacementId, appTag, 3, statusFlag);
                break;
        }
    }

    @Override
    public final void onAdsLoaded() {
        switch (placement) {
            case "feed":
                SysApplication.sendFbAdLog(feedPlacementId, appTag, 2, statusFlag);
                break;
            case "video":
                SysApplication.sendFbAdLog(videoPlacementId, appTag, 2, statusFlag);
                break;
        }
    }

    @Override
    public final void onAdError(AdError error) {
        switch (placement) {
            case "feed":
                SysApplication.sendFbAdLog(feedPlacementId, appTag, 0, statusFlag);
                break;
            case "video":
                SysApplication.sendFbAdLog(videoPlacementId, appTag, 0, statusFlag);
                break;
        }
    }

    /**
     * Returns null until the batch has loaded; otherwise takes the manager's next ad and registers
     * this object on it, so that ad's clicks and errors are logged under this placement.
     */
    public final NativeAd getNextAd() {
        NativeAd ad = null;
        if (adsManager.isLoaded()) {
            ad = adsManager.nextNativeAd();
            ad.setAdListener(this);
        }

        return ad;
    }
}
