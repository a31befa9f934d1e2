package mobi.quarador.music.standard.mainView;

import android.view.View;

import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.OnClearListener;

    public final class SlidingDrawLayout$5 implements OnClearListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$5(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClear() {
            CommonUtils.logCallerName();


            // The open listener runs first, then the field is shown and emptied. Emptying it
            // starts no search because the text watcher skips empty text.
            if (layout.openListener != null) {
                layout.openListener.onOpen();
            }
            if (!layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.VISIBLE);
            }
            layout.searchInput.setText("");
        }
    }
