/*
 * Handles a click on the image-mode toggle by reading the mode stored under "chooseWhich" in the
 * fragment's sharingPreferences. Depending on that mode, it shows or hides the given image button
 * and the fragment's latestButton, then stores "image" as the mode. The latest image target is
 * found by matching the saved "imageSharing" package and "imageSharingActiveName" activity against
 * ImageFragment.imageShareItems, and its icon is put on latestButton. The current visibility of
 * the given button decides whether the click opens or closes it.
 */
package mobi.quarador.music.standard.mainView;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import mobi.quarador.music.standard.share.ImageShareTarget;

/**
 * Switches the share mode to "image" and shows the last used image share target.
 */
final class ImageToggleClickListener implements View.OnClickListener {
    final ImageFragment fragment;
    final ImageButton imageButton;

    ImageToggleClickListener(ImageFragment imageFragment, ImageButton imageButton) {
        this.fragment = imageFragment;
        this.imageButton = imageButton;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        // Coming from text mode, a visible button stays visible and only the latest-target icon is
        // refreshed, while a hidden button is shown.
        if (this.fragment.sharingPreferences.getString("chooseWhich", "").equals("text")) {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE; View.GONE (8) matches neither
            // case, so no button changes and only the mode is saved.
            switch (this.imageButton.getVisibility()) {
                case 0:
                    // Each matching entry overwrites the icon, so with duplicate package/activity
                    // pairs the last match in the list wins; with no match, latestButton keeps its
                    // previous icon and visibility.
                    for (ImageShareTarget imageShareTarget : ImageFragment.imageShareItems) {
                        String string = this.fragment.sharingPreferences.getString("imageSharing", "");
                        String string2 = this.fragment.sharingPreferences.getString("imageSharingActiveName", "");
                        if (imageShareTarget.packageName.equals(string) && imageShareTarget.activityName.equals(string2)) {
                            this.fragment.latestButton.setImageDrawable(imageShareTarget.icon);
                            this.fragment.latestButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // When no image target has been saved, there is nothing to show as the latest
                    // button, so it is hidden whatever it showed before.
                    if (this.fragment.sharingPreferences.getString("imageSharing", "").equals("")) {
                        this.fragment.latestButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    this.imageButton.setVisibility(View.VISIBLE);
                    // With no saved target the loop is skipped and latestButton is left as it was.
                    if (!this.fragment.sharingPreferences.getString("imageSharing", "").equals("")) {
                        for (ImageShareTarget imageShareTarget2 : ImageFragment.imageShareItems) {
                            String string3 = this.fragment.sharingPreferences.getString("imageSharing", "");
                            String string4 = this.fragment.sharingPreferences.getString("imageSharingActiveName", "");
                            if (imageShareTarget2.packageName.equals(string3) && imageShareTarget2.activityName.equals(string4)) {
                                this.fragment.latestButton.setImageDrawable(imageShareTarget2.icon);
                                this.fragment.latestButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
            // The mode is written after the visibility changes; apply() updates the in-memory
            // preferences at once, so later reads through sharingPreferences see "image".
            editor = this.fragment.sharingPreferences.edit();
            editor.putString("chooseWhich", "image");
            editor.apply();
        } else {
            // Already in image mode, or with no mode stored (getString falls back to ""), the
            // click toggles: a visible button and latestButton are hidden, and a hidden button is
            // shown with the latest image target restored.
            switch (this.imageButton.getVisibility()) {
                case 0:
                    this.imageButton.setVisibility(View.INVISIBLE);
                    this.fragment.latestButton.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    this.imageButton.setVisibility(View.VISIBLE);
                    if (!this.fragment.sharingPreferences.getString("imageSharing", "").equals("")) {
                        for (ImageShareTarget imageShareTarget22 : ImageFragment.imageShareItems) {
                            String string5 = this.fragment.sharingPreferences.getString("imageSharing", "");
                            String string6 = this.fragment.sharingPreferences.getString("imageSharingActiveName", "");
                            if (imageShareTarget22.packageName.equals(string5) && imageShareTarget22.activityName.equals(string6)) {
                                this.fragment.latestButton.setImageDrawable(imageShareTarget22.icon);
                                this.fragment.latestButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
            // Writing "image" here also stores the mode when none had been saved yet.
            editor = this.fragment.sharingPreferences.edit();
            editor.putString("chooseWhich", "image");
            editor.apply();
        }
    }
}
