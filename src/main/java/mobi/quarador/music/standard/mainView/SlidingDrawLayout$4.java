package mobi.quarador.music.standard.mainView;

import android.view.KeyEvent;
import android.widget.TextView;

    public final class SlidingDrawLayout$4 implements TextView.OnEditorActionListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$4(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {

            try {
                // 3 and 6 are the IME search and done actions. Otherwise only an Enter key-down
                // (action 0, key 66) triggers a search.
                if (i == 3 || i == 6
                        || keyevent.getAction() == 0 && keyevent.getKeyCode() == 66) {
                    SlidingDrawLayout.search(layout, layout.searchInput.getText().toString());
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }
