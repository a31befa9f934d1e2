package mobi.quarador.music.standard.mainView;

import android.view.View;

    public final class HeaderLayout$1 implements View.OnClickListener {
        final HeaderLayout layout;

        public HeaderLayout$1(HeaderLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClick(View v) {
            // The listener may be unset or cleared, and the click is then ignored without calling
            // reload.
            if (layout.playlistSlidingListener != null) {
                layout.playlistSlidingListener.reload();
            }
        }
    }
