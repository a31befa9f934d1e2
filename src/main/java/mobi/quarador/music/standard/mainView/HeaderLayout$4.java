package mobi.quarador.music.standard.mainView;

import android.view.View;

    public final class HeaderLayout$4 implements View.OnClickListener {
        final HeaderLayout layout;

        public HeaderLayout$4(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // With no listener set, a click on the more button is ignored.
            if (layout.moreClickListener != null) {
                layout.moreClickListener.onMoreClick();
            }
        }
    }
