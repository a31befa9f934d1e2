package mobi.quarador.music.standard.mainView;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.search.QueryTask;
import mobi.quarador.music.aggregate.search.SearchState;
import mobi.quarador.music.aggregate.search.SearchState$1;
import mobi.quarador.music.aggregate.search.SearchState$3;
import mobi.quarador.music.aggregate.search.ServerSearcher;
import mobi.quarador.music.aggregate.search.ServerSearcher$1;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.SearchCallback;
import mobi.quarador.music.standard.util.SlidingBaseLayout;

import java.util.ArrayList;

public class SlidingDrawLayout extends SlidingBaseLayout {
    public static ImageView searchIcon;
    public static ExpandablePlaylist playlistView;
    public AutoCompleteTextView searchInput;
    OpenListener openListener;
    SimpleTrigger closeListener;
    public Context context;

    // Starts a server search for the query and shows a cancelable progress dialog
    static void search(SlidingDrawLayout layout, String query) {
        // A null or empty query does nothing: the keyboard stays, no dialog is shown and no
        // request is sent.
        if (!TextUtils.isEmpty(query)) {
            layout.hideKeyboard();
            SearchState state = SearchState.instance;
            Context context = state.context = layout.context;
            // Stored lower-cased, so "ABC" and "abc" send the same request.
            state.keyword = query.toLowerCase();
            // Flags left over from an earlier search are reset before the new one starts.
            state.cancelled = false;
            state.searching = false;
            state.localSongs = PlaylistManager.peekInstance().playlist;
            // The dialog is indeterminate and cancelable. Cancelling it goes to SearchState$3,
            // which holds the shared state.
            state.progressDialog = ProgressDialog.show(MainActivity.getInstance(), "", context.getString(R.string.searching), true, true);
            state.progressDialog.setOnCancelListener(new SearchState$3(state));
            state.searcher = new ServerSearcher(state.context);
            state.searcher.callback = new SearchState$1(state);
            ServerSearcher searcher = state.searcher;
            String searchQuery = state.keyword;
            searcher.queryTask = new QueryTask(searcher, new ServerSearcher$1(searcher));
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
        SearchCallback suggestions = new SearchCallback(context, new ArrayList<String>());
        searchInput.setAdapter(suggestions);
        searchInput.addTextChangedListener(new SlidingDrawLayout$1(this, suggestions));
        searchInput.setOnFocusChangeListener(new SlidingDrawLayout$2(this));
        searchInput.setOnItemClickListener(new SlidingDrawLayout$3(this));
        searchInput.setOnEditorActionListener(new SlidingDrawLayout$4(this));
        setOnOpenListener(new SlidingDrawLayout$5(this));
        setOnCloseListener(new SlidingDrawLayout$6(this));
        playlistView.setOnTouchListener(new SlidingDrawLayout$7(this, context));
        searchIcon.setOnClickListener(this);
    }

    /**
     * Requires searchInput to be set, because its window token is used to close the soft keyboard.
     */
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
}
