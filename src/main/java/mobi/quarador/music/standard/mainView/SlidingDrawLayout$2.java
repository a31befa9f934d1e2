package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

    public final class SlidingDrawLayout$2 implements View.OnFocusChangeListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$2(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Hides the keyboard when the field loses focus. It uses the view's own window token
            // rather than searchInput's.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) layout.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
