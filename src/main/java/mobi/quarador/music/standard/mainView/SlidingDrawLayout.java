/*
 * Runs the sliding playlist panel and its search box. Text typed into the box feeds background
 * suggestion lookups, and choosing a suggestion or pressing search or Enter starts a server search
 * through search(), which fills the shared SearchState.instance before launching a QueryTask; the
 * cancel listener and done handler attached there work on that same state. Opening the panel shows
 * and clears the box, closing it hides the keyboard, and horizontal swipes over the playlist hide
 * or show the box. Owners hear about open and close through the two optional listeners set by the
 * setters.
 */
package mobi.quarador.music.standard.mainView;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.search.QueryTask;
import mobi.quarador.music.aggregate.search.SearchState;
import mobi.quarador.music.aggregate.search.ServerSearcher;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.pager.SwipeTouchListener;
import mobi.quarador.music.standard.util.CommonUtils;
import mobi.quarador.music.standard.util.OnClearListener;
import mobi.quarador.music.standard.util.OnDismissListener;
import mobi.quarador.music.standard.util.SearchCallback;
import mobi.quarador.music.standard.util.SearchTask;
import mobi.quarador.music.standard.util.SlidingBaseLayout;

import java.util.ArrayList;

public class SlidingDrawLayout extends SlidingBaseLayout {
    /**
     * Static, so each inflation overwrites them and other code sees the newest panel's icon and
     * playlist.
     */
    public static ImageView searchIcon;
    public static ExpandablePlaylist playlistView;
    public AutoCompleteTextView searchInput;
    OpenListener openListener;
    SimpleTrigger closeListener;
    /**
     * The constructor's context, used for the keyboard service, the search state and string
     * lookups.
     */
    public Context context;

    // Starts a server search for the query and shows a cancelable progress dialog
    static void search(SlidingDrawLayout layout, String query) {
        // A null or empty query returns at once: no keyboard change, no dialog and no request.
        if (!TextUtils.isEmpty(query)) {
            layout.hideKeyboard();
            // SearchState.instance is one shared object, so each call overwrites its fields; a
            // search started while another is running replaces the keyword, dialog and searcher
            // the state refers to.
            SearchState state = SearchState.instance;
            Context context = state.context = layout.context;
            // The keyword is lower-cased with the default locale, so "Hello World" is stored and
            // sent as "hello world"; the two flags are reset so values left from an earlier search
            // do not carry over.
            state.keyword = query.toLowerCase();
            state.cancelled = false;
            state.searching = false;
            state.localSongs = PlaylistManager.peekInstance().playlist;
            // The dialog is indeterminate and cancelable. Cancelling it goes to
            // SearchState.CancelSearchListener, which holds the shared state.
            state.progressDialog = ProgressDialog.show(MainActivity.getInstance(), "", context.getString(R.string.searching), true, true);
            state.progressDialog.setOnCancelListener(new SearchState.CancelSearchListener(state));
            // A fresh searcher for each search; its done handler is attached before the task is
            // created and run.
            state.searcher = new ServerSearcher(state.context);
            state.searcher.callback = new SearchState.SearchDoneHandler(state);
            ServerSearcher searcher = state.searcher;
            String searchQuery = state.keyword;
            searcher.queryTask = new QueryTask(searcher, new ServerSearcher.ServerResultListener(searcher));
            // The task arguments are the account, the package name and the lower-cased query, in
            // that order.
            searcher.queryTask.execute(new String[]{searcher.account, searcher.packageName, searchQuery});
        }
    }

    public SlidingDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchIcon = (ImageView) findViewById(R.id.playlist_search_icon);
        playlistView = (ExpandablePlaylist) findViewById(R.id.content);
        searchInput = (AutoCompleteTextView) findViewById(R.id.playlist_search_input);
        // The suggestion adapter starts empty; the same instance is given to the text watcher,
        // which hands it to every SearchTask it starts.
        SearchCallback suggestions = new SearchCallback(context, new ArrayList<String>());
        searchInput.setAdapter(suggestions);
        searchInput.addTextChangedListener(new SuggestionTextWatcher(this, suggestions));
        searchInput.setOnFocusChangeListener(new HideKeyboardFocusListener(this));
        searchInput.setOnItemClickListener(new SuggestionClickListener(this));
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
        // These hooks come from SlidingBaseLayout and relay to openListener and closeListener,
        // which may be set before or after inflation.
        setOnOpenListener(new PlaylistPanelOpenListener(this));
        setOnCloseListener(new PlaylistPanelCloseListener(this));
        playlistView.setOnTouchListener(new SearchSwipeListener(this, context));
        // The layout itself handles icon clicks; that handling is inherited from
        // SlidingBaseLayout.
        searchIcon.setOnClickListener(this);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public void setIOnOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    public void setIOnCloseListener(SimpleTrigger trigger) {
        this.closeListener = trigger;
    }

    public static final class SuggestionTextWatcher implements TextWatcher {
        /**
         * Holds the last text a lookup was started for, starting empty, so repeats are skipped.
         */
        private String lastQuery;
        final SlidingDrawLayout layout;
        final SearchCallback callback;

        public SuggestionTextWatcher(SlidingDrawLayout layout1, SearchCallback callback1) {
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
            // Trace: typing "a", then "ab", then deleting back to "a" starts three lookups;
            // clearing the box starts none and leaves lastQuery at "a", so typing "a" again starts
            // none either. The open listener's setText("") is skipped the same way.
            if (!TextUtils.isEmpty(s) && !s.equals(lastQuery)) {
                lastQuery = s;
                (new SearchTask(callback)).execute(new String[]{
                        s
                });
            }
        }
    }

    public static final class HideKeyboardFocusListener implements View.OnFocusChangeListener {
        final SlidingDrawLayout layout;

        public HideKeyboardFocusListener(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            // Only a focus loss hides the keyboard; gaining focus leaves it as it is.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) layout.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public static final class SuggestionClickListener implements AdapterView.OnItemClickListener {
        final SlidingDrawLayout layout;

        public SuggestionClickListener(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The row view is cast to TextView, so suggestion rows must be TextViews, and the
            // displayed text becomes the query.
            SlidingDrawLayout.search(layout, ((TextView) v).getText().toString());
        }
    }

    public static final class SearchActionListener implements TextView.OnEditorActionListener {
        final SlidingDrawLayout layout;

        public SearchActionListener(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {

            // The KeyEvent is null when the call did not come from an Enter key; the ||
            // short-circuits on search and done, so a null event is reached only for other
            // actions, and the resulting exception is caught and reported as not handled.
            try {
                // The IME search and done actions trigger a search, and otherwise only an Enter
                // key-down.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE
                        || keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    SlidingDrawLayout.search(layout, layout.searchInput.getText().toString());
                    // Returning true consumes the action so the editor skips its default handling;
                    // false leaves the action to that default.
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    public static final class PlaylistPanelOpenListener implements OnClearListener {
        final SlidingDrawLayout layout;

        public PlaylistPanelOpenListener(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onClear() {
            CommonUtils.logCallerName();


            if (layout.openListener != null) {
                layout.openListener.onOpen();
            }
            // isShown also requires every ancestor to be visible, so the box is set visible
            // whenever it is not showing, even if it was not itself GONE.
            if (!layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.VISIBLE);
            }
            // Each open starts with an empty box; the watcher ignores empty text, so no lookup
            // starts.
            layout.searchInput.setText("");
        }
    }

    public static final class PlaylistPanelCloseListener implements OnDismissListener {
        final SlidingDrawLayout layout;

        public PlaylistPanelCloseListener(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onDismiss() {
            CommonUtils.logCallerName();
            if (layout.closeListener != null) {
                layout.closeListener.onUpdate();
            }
            // The keyboard is hidden after the owner's callback, whether or not one is set.
            layout.hideKeyboard();
        }
    }

    public static final class SearchSwipeListener extends SwipeTouchListener {
        final SlidingDrawLayout layout;

        public SearchSwipeListener(SlidingDrawLayout layout1, Context context) {
            super(context);
            layout = layout1;
        }

        @Override
        public final void onSwipeLeft() {
            // A left swipe hides a showing search box along with its keyboard; a right swipe
            // brings the box back.
            if (layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.GONE);
                layout.hideKeyboard();
            }
        }

        @Override
        public final void onSwipeRight() {
            if (!layout.searchInput.isShown()) {
                layout.searchInput.setVisibility(View.VISIBLE);
            }
        }
    }
}
