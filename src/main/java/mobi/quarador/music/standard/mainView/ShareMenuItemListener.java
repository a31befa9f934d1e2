/*
 * Handles a target picked from the bottom sheet. It closes the sheet, builds a SEND intent aimed
 * at the chosen target's package and activity, shows that target's icon on the fragment's
 * latestButton and records it through the given editor as the new latest target. The shareType
 * given at construction picks the branch: "text" looks the item up in ImageFragment.textShareItems
 * and builds the lyric message, while "image" copies the current image into imageFile and looks it
 * up in imageShareItems. The menu item id is used directly as the list index, so menu ids must
 * match list positions.
 */
package mobi.quarador.music.standard.mainView;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import quarador.android.a083seankingston.R;

import java.io.File;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.share.ImageShareTarget;
import mobi.quarador.music.standard.share.TextShareTarget;
import mobi.quarador.music.standard.mainView.pager.MainTabsHost;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Handles a share target picked from the bottom sheet menu and remembers it as the latest target.
 */
final class ShareMenuItemListener implements com.flipboard.bottomsheet.commons.MenuSheetView.OnMenuItemClickListener {
    final ImageFragment fragment;
    /**
     * Either "text" or "image"; with any other value the click only closes the sheet and still
     * returns true.
     */
    final String shareType;
    /**
     * Editor supplied by the caller; the picked target's package and activity names are written
     * through it and committed with apply().
     */
    final SharedPreferences.Editor editor;
    /**
     * File the current image is copied into and attached as the stream in image mode.
     */
    final File imageFile;

    ShareMenuItemListener(ImageFragment imageFragment, String str, SharedPreferences.Editor editor, File file) {
        this.fragment = imageFragment;
        this.shareType = str;
        this.editor = editor;
        this.imageFile = file;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String playingServerAddLyric;
        // The sheet is closed before the share is launched, and only while it is still showing.
        if (this.fragment.bottomSheet.isSheetShowing()) {
            this.fragment.bottomSheet.dismissSheet((Runnable) null);
        }
        // This id is the index into textShareItems or imageShareItems, depending on shareType.
        int itemId = menuItem.getItemId();
        if ("text".equals(this.shareType)) {
            Intent intent = new Intent("android.intent.action.SEND");
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(268468224);
            intent.setType("text/plain");
            // The lyric is chosen in the same order as the direct share button: server lyric, then
            // the "lyrics" resource id if above 0, then song metadata if non-null, then the header
            // alone.
            playingServerAddLyric = PlaylistManager.peekInstance().getPlayingServerAddLyric();
            if (TextUtils.isEmpty(playingServerAddLyric)) {
                playingServerAddLyric = PlaylistManager.peekInstance().getPlayingSongMeta();
                if (this.fragment.preferences.getInt("lyrics", 0) > 0) {
                    // Strings are resolved through the fragment's activity here, and <br>/<strong>
                    // markup in the lyric is turned into plain text.
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getActivity().getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getActivity().getString(R.string.app_name)) + "\n" + this.fragment.getActivity().getString(R.string.share_content) + "\n\n" + this.fragment.getActivity().getString(this.fragment.preferences.getInt("lyrics", 0)).replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                } else if (playingServerAddLyric != null) {
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getActivity().getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getActivity().getString(R.string.app_name)) + "\n" + this.fragment.getActivity().getString(R.string.share_content) + "\n\n" + playingServerAddLyric.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
                } else {
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.getActivity().getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getActivity().getString(R.string.app_name)) + "\n" + this.fragment.getActivity().getString(R.string.share_content) + "\n\n");
                }
            } else {
                intent.putExtra("android.intent.extra.TEXT", this.fragment.getActivity().getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getActivity().getString(R.string.app_name)) + "\n" + this.fragment.getActivity().getString(R.string.share_content) + "\n\n" + playingServerAddLyric.replace("<br>", "\n").replace("<strong>", "").replace("</strong>", ""));
            }
            // The picked target becomes the intent's explicit component, so the system chooser is
            // skipped.
            intent.setComponent(new ComponentName(((TextShareTarget) ImageFragment.textShareItems.get(itemId)).packageName, ((TextShareTarget) ImageFragment.textShareItems.get(itemId)).activityName));
            this.fragment.latestButton.setVisibility(View.VISIBLE);
            this.fragment.latestButton.setImageDrawable(((TextShareTarget) ImageFragment.textShareItems.get(itemId)).icon);
            // The picked target is stored under the keys that the direct share button and the
            // toggle listeners read back to rebuild the latest target.
            this.editor.putString("textSharing", ((TextShareTarget) ImageFragment.textShareItems.get(itemId)).packageName);
            this.editor.putString("textSharingActiveName", ((TextShareTarget) ImageFragment.textShareItems.get(itemId)).activityName);
            this.editor.apply();
            ImageFragment imageFragment = this.fragment;
            // The preferences file in the sharing directory is written before the share activity
            // starts.
            ImageFragment.saveSharedPreferencesToFile(new File(imageFragment.sharingDirectory));
            AnalyticsEvents.calcData("LyricShare");
            AnalyticsEvents.writeData("AddingHeartsFrom", "LyricShare");
            this.fragment.getActivity().startActivity(intent);
        } else if ("image".equals(this.shareType)) {
            // The image is copied first, so the attached file holds the image at
            // fragment.currentIndex.
            ImageFragment.copyRawImageToFile(this.fragment, this.imageFile, this.fragment.currentIndex);
            Intent intent2 = new Intent("android.intent.action.SEND");
            intent2.setFlags(268468224);
            intent2.setType("image/*");
            intent2.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.imageFile));
            intent2.putExtra("android.intent.extra.TEXT", this.fragment.getActivity().getString(R.string.downloadTitle).replace("#ArtistName#", this.fragment.getActivity().getString(R.string.app_name)) + "\n" + this.fragment.getActivity().getString(R.string.share_content));
            intent2.setComponent(new ComponentName(((ImageShareTarget) ImageFragment.imageShareItems.get(itemId)).packageName, ((ImageShareTarget) ImageFragment.imageShareItems.get(itemId)).activityName));
            this.fragment.latestButton.setVisibility(View.VISIBLE);
            // In this branch the image drawable is cleared and the icon is set as the button's
            // background instead.
            this.fragment.latestButton.setImageDrawable(null);
            this.fragment.latestButton.setBackgroundDrawable(((ImageShareTarget) ImageFragment.imageShareItems.get(itemId)).icon);
            // The static pager adapter is notified that its data changed, so its pages refresh
            // after the new image target is chosen.
            MainTabsHost.pagerAdapter.notifyDataSetChanged();
            this.editor.putString("imageSharing", ((ImageShareTarget) ImageFragment.imageShareItems.get(itemId)).packageName);
            this.editor.putString("imageSharingActiveName", ((ImageShareTarget) ImageFragment.imageShareItems.get(itemId)).activityName);
            this.editor.apply();
            ImageFragment imageFragment2 = this.fragment;
            ImageFragment.saveSharedPreferencesToFile(new File(imageFragment2.sharingDirectory));
            AnalyticsEvents.calcData("PictureShare");
            AnalyticsEvents.writeData("AddingHeartsFrom", "PictureShare");
            this.fragment.getActivity().startActivity(intent2);
        }
        // Returning true marks the menu click as handled in every case.
        return true;
    }
}
