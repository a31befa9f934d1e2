/*
 * Hides the hint image when a touch gesture ends with the fragment's scroll view scrolled down,
 * and stores two preference flags marking the hint as dismissed, using the fragment's scrollView
 * and preferences fields.
 */
package mobi.quarador.music.standard.mainView;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Hides the scroll-down hint image once the user has scrolled and remembers that it was dismissed.
 */
final class ImageHintTouchListener implements View.OnTouchListener {
    final ImageFragment fragment;
    final ImageView imageHint;

    ImageHintTouchListener(ImageFragment imageFragment, ImageView imageView) {
        this.fragment = imageFragment;
        this.imageHint = imageView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 1 is MotionEvent.ACTION_UP, so the check runs once when the finger lifts; a
            // scroll offset above 0 means the user has moved down.
            case 1:
                if (this.fragment.scrollView.getScrollY() > 0) {
                    if (this.imageHint.getVisibility() == 0) {
                        this.imageHint.setVisibility(View.GONE);
                    }
                    SharedPreferences.Editor edit = this.fragment.preferences.edit();
                    edit.putBoolean("image_demo_down_gone", true);
                    edit.putBoolean("temp_image_demo_down_gone", true);
                    edit.apply();
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }
}
