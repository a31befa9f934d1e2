/*
 * Handles three broadcasts for MainActivity. A local close tracks an AppEnd event and shuts the
 * app down. A local lyrics change refreshes the lyrics of the first ImageFragment in
 * MainTabsHost.fragments. A close that carries another app's package name cancels notification 1
 * and shuts the app down. Actions that match none of these are ignored.
 */
package mobi.quarador.music.standard;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;

import com.tracking.analytics.AnalyticsClient;
import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;

final class CloseAndLyricsReceiver extends BroadcastReceiver {
    final MainActivity activity;

    CloseAndLyricsReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        new StringBuilder("onReceive==").append(intent.getAction());
        // Local actions are the package name plus a suffix, so only this app's broadcast matches.
        if(intent.getAction().equals(this.activity.getPackageName() + mobi.quarador.music.standard.util.IntentActions.closeActivityLocalAction)) {
            // wasForeground is set before destroyApp on both close paths.
            activity.app.wasForeground = true;
            SysApplication.getInstance().clearEventFlags();
            AnalyticsClient.getInstance().trackEvent("AppEnd", null);
            // The session timeout is set to 2000 ms right after AppEnd is tracked, before the app
            // is torn down.
            AnalyticsClient.getInstance().sessionTimeout = 2000L;
            activity.destroyApp();
            activity.finish();
        }
        else if(intent.getAction().equals(this.activity.getPackageName() + mobi.quarador.music.standard.util.IntentActions.lyricsChangeLocalAction)) {
            if(MainTabsHost.fragments != null) {
                for (final Fragment fragment : MainTabsHost.fragments) {
                    if (fragment instanceof ImageFragment) {
                        final ImageFragment imageFragment = (ImageFragment) fragment;
                        if(imageFragment.lyricsText != null) {
                            // Lyrics come from the first source that has any: the server-added
                            // lyric if it is not empty, else the saved "lyrics" string resource id
                            // if it is above 0, else the song meta, else empty text.
                            final String playingServerAddLyric = PlaylistManager.peekInstance().getPlayingServerAddLyric();
                            if(!TextUtils.isEmpty((CharSequence)playingServerAddLyric)) {
                                imageFragment.lyricsText.setText((CharSequence)Html.fromHtml(playingServerAddLyric));
                            }
                            else {
                                final int int1 = imageFragment.preferences.getInt("lyrics", 0);
                                if (int1 > 0) {
                                    imageFragment.lyricsText.setText((CharSequence) Html.fromHtml(imageFragment.getString(int1)));
                                } else {
                                    final String playingSongMeta = PlaylistManager.peekInstance().getPlayingSongMeta();
                                    if (playingSongMeta != null) {
                                        imageFragment.lyricsText.setText((CharSequence) Html.fromHtml(playingSongMeta));
                                    } else {
                                        imageFragment.lyricsText.setText((CharSequence) "");
                                    }
                                }
                            }
                            // The threshold is 78% of the screen width. With a width of 1080 it is
                            // 842, so scrollY 900 smooth-scrolls to 1080, while scrollY 500 stays
                            // put.
                            if(imageFragment.scrollView.getScrollY() > (int) (imageFragment.screenWidth * 0.78)) {
                                imageFragment.scrollView.smoothScrollTo(0, imageFragment.screenWidth);
                            }
                        }
                        // Returns after the first ImageFragment, whether or not its lyricsText was
                        // set.
                        return;
                    }
                }
            }
        }
        else if(intent.getAction().equals(mobi.quarador.music.standard.util.IntentActions.closeActivityAction) && intent.hasExtra(mobi.quarador.music.standard.util.IntentActions.closeActivityAction)) {
            final String stringExtra = intent.getStringExtra(mobi.quarador.music.standard.util.IntentActions.closeActivityAction);
            // A close naming this app's own package is ignored; any other package name shuts this
            // app down.
            if(!stringExtra.equals(activity.getPackageName())) {
                new StringBuilder("== CLOSE APPLICATION == trigger by others - package: ").append(activity.getPackageName());
                ((NotificationManager)PlaylistAggregator.instance.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                // Unlike the local close, this path cancels notification 1 and tracks no AppEnd
                // event.
                activity.app.wasForeground = true;
                activity.destroyApp();
                activity.finish();
            }
        }
    }
}
