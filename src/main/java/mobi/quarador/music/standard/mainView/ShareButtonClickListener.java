/*
 * Handles a click on the latest-target button by sending a SEND intent straight to the component
 * saved in the fragment's sharingPreferences, without a chooser. In "text" mode it builds a
 * message from string resources plus lyric text from PlaylistManager or a resource id in
 * preferences. In "image" mode it attaches the file the fragment's current image was copied into.
 * Both modes log analytics, then preferences are saved to the fragment's sharing directory and the
 * activity is started.
 */
package mobi.quarador.music.standard.mainView;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import quarador.android.a083seankingston.R;

import java.io.File;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Shares lyrics or the current image directly with the last used share target.
 */
final class ShareButtonClickListener implements View.OnClickListener {
    final ImageFragment fragment;
    final File file;

    ShareButtonClickListener(ImageFragment imageFragment, File file) {
        this.fragment = imageFragment;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        String playingServerAddLyric;
        // The image at fragment.currentIndex is copied into the file before the intent is built,
        // so the attached file matches the shown image; this copy also runs in text mode.
        ImageFragment.copyRawImageToFile(this.fragment, this.file, this.fragment.currentIndex);
        Intent intent = new Intent("android.intent.action.SEND");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("text")) {
            intent.setType("text/plain");
            // Lyric text is picked in order: the server lyric if non-empty, else the resource id
            // stored under "lyrics" if above 0, else the song metadata if non-null, else only the
            // header and a blank line.
            playingServerAddLyric = PlaylistManager.peekInstance().getPlayingServerAddLyric();
            if (TextUtils.isEmpty(playingServerAddLyric)) {
                playingServerAddLyric = PlaylistManager.peekInstance().getPlayingSongMeta();
                if (this.fragment.preferences.getInt("lyrics", 0) > 0) {
                    // The int stored under "lyrics" is used as a string resource id; <br> becomes
                    // a newline and <strong> tags are dropped, so "a<br><strong>b</strong>"
                    // becomes "a\nb".
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getString(R.string.app_name)) + "\n" + this.fragment.getString(R.string.share_content) + "\n\n" + this.fragment.getString(this.fragment.preferences.getInt("lyrics", 0)).replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                } else if (playingServerAddLyric != null) {
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getString(R.string.app_name)) + "\n" + this.fragment.getString(R.string.share_content) + "\n\n" + playingServerAddLyric.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                } else {
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getString(R.string.app_name)) + "\n" + this.fragment.getString(R.string.share_content) + "\n\n");
                }
            } else {
                // The header is downloadTitle with "#ArtistName#" replaced by app_name, then
                // share_content on the next line, then a blank line before the lyric.
                intent.putExtra("android.intent.extra.TEXT", this.fragment.getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getString(R.string.app_name)) + "\n" + this.fragment.getString(R.string.share_content) + "\n\n" + playingServerAddLyric.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
            }
            // The explicit component is the saved "textSharing" package and
            // "textSharingActiveName" activity, as written by ShareMenuItemListener.
            intent.setComponent(new ComponentName(this.fragment.sharingPreferences.getString("textSharing", ""), this.fragment.sharingPreferences.getString("textSharingActiveName", "")));
            AnalyticsEvents.calcData("LyricShare");
            AnalyticsEvents.writeData("AddingHeartsFrom", "LyricShare");
        } else if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("image")) {
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.file));
            intent.putExtra("android.intent.extra.TEXT", this.fragment.getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getString(R.string.app_name)) + "\n" + this.fragment.getString(R.string.share_content));
            intent.setComponent(new ComponentName(this.fragment.sharingPreferences.getString("imageSharing", ""), this.fragment.sharingPreferences.getString("imageSharingActiveName", "")));
            AnalyticsEvents.calcData("PictureShare");
            AnalyticsEvents.writeData("AddingHeartsFrom", "PictureShare");
        }
        ImageFragment imageFragment = this.fragment;
        // Preferences are written to the sharing directory before startActivity hands control to
        // the target app.
        ImageFragment.saveSharedPreferencesToFile(new File(imageFragment.sharingDirectory));
        this.fragment.startActivity(intent);
    }
}
