package mobi.quarador.music.standard.mainView;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import mobi.quarador.music.standard.util.SearchCallback;
import mobi.quarador.music.standard.util.SearchTask;

    /**
     * Starts a SearchTask with the current text after each edit to the field.
     */
    public final class SlidingDrawLayout$1 implements TextWatcher {
        private String lastQuery;
        final SlidingDrawLayout layout;
        final SearchCallback callback;

        public SlidingDrawLayout$1(SlidingDrawLayout layout1, SearchCallback callback1) {
            layout = layout1;
            callback = callback1;
            lastQuery = "";
        }

        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        @Override
        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            String s = editable.toString();
            // Empty text is skipped, and so is text equal to the last searched text. Clearing the
            // field leaves lastQuery as it was, so retyping the same text starts no new task.
            if (!TextUtils.isEmpty(s) && !s.equals(lastQuery)) {
                lastQuery = s;
                (new SearchTask(callback)).execute(new String[]{
                        s
                });
            }
        }
    }
