package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.view.View;

import mobi.quarador.music.standard.mainView.pager.SwipeTouchListener;

    public final class SlidingDrawLayout$7 extends SwipeTouchListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$7(SlidingDrawLayout layout1, Context context) {
            super(context);
            layout = layout1;
        }

        @Override
        public final void onSwipeLeft() {
            // A left swipe hides the search field and closes its keyboard.
            if (layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.GONE);
                layout.hideKeyboard();
            }
        }

        @Override
        public final void onSwipeRight() {
            // A right swipe only shows the field again; the keyboard stays closed.
            if (!layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.VISIBLE);
            }
        }
    }
