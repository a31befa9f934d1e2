package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.OnDismissListener;

    public final class SlidingDrawLayout$6 implements OnDismissListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$6(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onDismiss() {
            CommonUtils.logCallerName();
            // The close listener runs before the keyboard is hidden. The keyboard is hidden even
            // when no listener is set.
            if (layout.closeListener != null) {
                layout.closeListener.onUpdate();
            }
            layout.hideKeyboard();
        }
    }
