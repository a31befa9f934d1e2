/*
 * Handles a click on the text-mode toggle by reading the mode stored under "chooseWhich" in the
 * fragment's sharingPreferences. Depending on that mode, it shows or hides the given image button
 * and the fragment's latestButton, then stores "text" as the mode. The latest target is found by
 * matching the saved "textSharing" package and "textSharingActiveName" activity against the
 * entries of ImageFragment.imageShareItems, and a match's icon is put on latestButton. The current
 * visibility of the given button decides whether the click opens or closes it.
 */
package mobi.quarador.music.standard.mainView;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import mobi.quarador.music.standard.share.ImageShareTarget;

/**
 * Switches the share mode to "text" and shows the last used text share target.
 */
final class TextToggleClickListener implements View.OnClickListener {
    final ImageFragment fragment;
    final ImageButton imageButton;

    TextToggleClickListener(ImageFragment imageFragment, ImageButton imageButton) {
        this.fragment = imageFragment;
        this.imageButton = imageButton;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        // Coming from image mode, a visible button stays visible and only the latest-target icon
        // is refreshed, while a hidden button is shown.
        if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("image")) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE; View.GONE (8) falls through
            // both cases, so only the mode is saved.
            switch (this.imageButton.getVisibility()) {
                case 0:
                    // Each matching entry overwrites the icon, so the last match in the list wins;
                    // with no match, latestButton keeps its previous icon and visibility.
                    for (ImageShareTarget imageShareTarget : ImageFragment.imageShareItems) {
                        String string = this.fragment.sharingPreferences.getString("textSharing", "");
                        String string2 = this.fragment.sharingPreferences.getString("textSharingActiveName", "");
                        if (imageShareTarget.packageName.equals(string) && imageShareTarget.activityName.equals(string2)) {
                            this.fragment.latestButton.setImageDrawable(imageShareTarget.icon);
                            this.fragment.latestButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // When no text target has been saved, latestButton is hidden whatever it
                    // showed before.
                    if (this.fragment.sharingPreferences.getString("textSharing", "").equals("")) {
                        this.fragment.latestButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    this.imageButton.setVisibility(View.VISIBLE);
                    // With no saved text target the loop is skipped and latestButton is left
                    // unchanged.
                    if (!this.fragment.sharingPreferences.getString("textSharing", "").equals("")) {
                        for (ImageShareTarget imageShareTarget2 : ImageFragment.imageShareItems) {
                            String string3 = this.fragment.sharingPreferences.getString("textSharing", "");
                            String string4 = this.fragment.sharingPreferences.getString("textSharingActiveName", "");
                            if (imageShareTarget2.packageName.equals(string3) && imageShareTarget2.activityName.equals(string4)) {
                                this.fragment.latestButton.setImageDrawable(imageShareTarget2.icon);
                                this.fragment.latestButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
            // The mode is stored after the visibility changes; apply() updates the in-memory
            // preferences at once, so later reads see "text".
            editor = this.fragment.sharingPreferences.edit();
            editor.putString("chooseWhich", "text");
            editor.apply();
        } else {
            // Already in text mode, or with no mode stored, the click toggles: a visible button
            // and latestButton are hidden, and a hidden button is shown with the latest target
            // restored.
            switch (this.imageButton.getVisibility()) {
                case 0:
                    this.imageButton.setVisibility(View.INVISIBLE);
                    this.fragment.latestButton.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    this.imageButton.setVisibility(View.VISIBLE);
                    if (!this.fragment.sharingPreferences.getString("textSharing", "").equals("")) {
                        for (ImageShareTarget imageShareTarget22 : ImageFragment.imageShareItems) {
                            String string5 = this.fragment.sharingPreferences.getString("textSharing", "");
                            String string6 = this.fragment.sharingPreferences.getString("textSharingActiveName", "");
                            if (imageShareTarget22.packageName.equals(string5) && imageShareTarget22.activityName.equals(string6)) {
                                this.fragment.latestButton.setImageDrawable(imageShareTarget22.icon);
                                this.fragment.latestButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
            // Writing "text" here also stores the mode when none had been saved yet.
            editor = this.fragment.sharingPreferences.edit();
            editor.putString("chooseWhich", "text");
            editor.apply();
        }
    }
}
