/*
 * Builds the local browsing page. It takes the shared local WebView from SocialMediaFragment
 * statics, moves it into this layout's container, and adds a search box, a history table and
 * scroll tracking. Typing runs suggestion lookups into the box's adapter, and picking a suggestion
 * or pressing search loads a web search for the query and hides the header. Two scroll listeners
 * record the offset at touch down and touch up. When the two differ, they restore the player bar
 * and call the SocialMediaFragment handler for the current tab.
 */
package mobi.quarador.music.standard.mainView;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.ads.AutoRefreshControl;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.history.HistoryUrlManager;
import mobi.quarador.music.standard.util.extendobject.ActionListener;
import mobi.quarador.music.standard.util.extendobject.ChangeListener;
import mobi.quarador.music.standard.util.extendobject.ExtendedWebView;
import mobi.quarador.music.standard.util.extendobject.NestedScrollViewWithTitle;
import mobi.quarador.music.standard.util.SearchCallback;
import mobi.quarador.music.standard.util.SearchTask;

public final class WebHistoryFragment extends Fragment {
   NestedScrollViewWithTitle historyScroll;
   FrameLayout webContainer;
   /**
    * scrollUpY and scrollDownY hold the history scroll offset at touch up and touch down; the
    * second pair serves the web view listener the same way.
    */
   int scrollUpY;
   int scrollDownY;
   int secondScrollUpY;
   int secondScrollDownY;
   AutoCompleteTextView searchInput;
   LinearLayout headerLayout;
   ActionListener scrollCallback = new ActionListener() {
      // Tracks the offset while scrolling, but onCancel overwrites it at touch up before
      // comparing.
      public final void onProgress(int scrollY) {
         scrollUpY = scrollY;
      }

      public final void onFinish() {
         new StringBuilder("onDownMotionEvent==").append(historyScroll.getScrollY());
         // Offset when the finger goes down, the baseline that the touch-up offset is compared
         // against.
         scrollDownY = historyScroll.getScrollY();
      }

      public final void onCancel() {
         new StringBuilder("onUpOrCancelMotionEvent scrollY==").append(historyScroll.getScrollY());
         scrollUpY = historyScroll.getScrollY();
         // Visibility 0 is VISIBLE and 8 is GONE, so the player bar shows only while playerVisible
         // is true.
         SocialMediaFragment.containerBar.setVisibility(SocialMediaFragment.playerVisible?0:8);
         // Only a real scroll reacts: a tap with down 120 and up 120 changes nothing but the bar,
         // while 120 then 300 calls the current tab's handler.
         if(scrollDownY != scrollUpY) {
            switch(SocialMediaFragment.currentTabType) {
            case FaceBook:
               SocialMediaFragment.onFacebookTab();
               // On the Facebook tab a scroll also turns auto-refresh off, writing the preference
               // false only when an ad config exists.
               if(SocialMediaFragment.preferences.getBoolean("isAutorefreshEnabled", true)) {
                  AutoRefreshControl autoRefreshControl = SocialMediaFragment.app.adConfig;
                  if(autoRefreshControl != null) {
                     autoRefreshControl.setEnabled(false);
                     SocialMediaFragment.prefsEditor.putBoolean("isAutorefreshEnabled", false).commit();
                  }
               }
               break;
            case Twitter:
               SocialMediaFragment.onTwitterTab();
               break;
            case Instagram:
               SocialMediaFragment.onInstagramTab();
               break;
            case Youtube:
               SocialMediaFragment.onYoutubeTab();
               break;
            case LocalWebView:
               SocialMediaFragment.onLocalWebViewTab();
            }
         }

      }
   };
   /**
    * Mirrors scrollCallback for touches reported by the ExtendedWebView, storing into the second
    * pair of offsets and calling the same tab handlers.
    */
   ChangeListener webScrollCallback = new ChangeListener() {
      public final void onProgress(int scrollY) {
         secondScrollUpY = scrollY;
      }

      public final void onFinish() {
         new StringBuilder("onDownMotionEvent==").append(webContainer.getScrollY());
         secondScrollDownY = historyScroll.getScrollY();
      }

      public final void onCancel() {
         new StringBuilder("onUpOrCancelMotionEvent scrollY==").append(webContainer.getScrollY());
         secondScrollUpY = historyScroll.getScrollY();
         SocialMediaFragment.containerBar.setVisibility(SocialMediaFragment.playerVisible?0:8);
         if(secondScrollDownY != secondScrollUpY) {
            switch(SocialMediaFragment.currentTabType) {
            case FaceBook:
               SocialMediaFragment.onFacebookTab();
               if(SocialMediaFragment.preferences.getBoolean("isAutorefreshEnabled", true)) {
                  AutoRefreshControl autoRefreshControl = SocialMediaFragment.app.adConfig;
                  if(autoRefreshControl != null) {
                     autoRefreshControl.setEnabled(false);
                     SocialMediaFragment.prefsEditor.putBoolean("isAutorefreshEnabled", false).commit();
                  }
               }
               break;
            case Twitter:
               SocialMediaFragment.onTwitterTab();
               break;
            case Instagram:
               SocialMediaFragment.onInstagramTab();
               break;
            case Youtube:
               SocialMediaFragment.onYoutubeTab();
               break;
            case LocalWebView:
               SocialMediaFragment.onLocalWebViewTab();
            }
         }

      }
   };

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      // The inflated root is stored as a SocialMediaFragment static, so each call replaces the
      // view other code finds there.
      SocialMediaFragment.rootView = inflater.inflate(R.layout.webview_layout_main_history, container, false);
      this.historyScroll = (NestedScrollViewWithTitle)SocialMediaFragment.rootView.findViewById(R.id.webview_table_history_layout);
      this.historyScroll.setCallbacks(this.scrollCallback);
      ((ExtendedWebView)SocialMediaFragment.localWebView).setCallbacks(this.webScrollCallback);
      this.webContainer = (FrameLayout)SocialMediaFragment.rootView.findViewById(R.id.webView_container);
      // A View can have only one parent, so the shared WebView is detached from any earlier
      // container first; otherwise addView throws.
      ViewGroup localViewGroup = (ViewGroup)SocialMediaFragment.localWebView.getParent();
      if(localViewGroup != null) {
         localViewGroup.removeView(SocialMediaFragment.localWebView);
      }

      this.webContainer.addView(SocialMediaFragment.localWebView);
      this.headerLayout = (LinearLayout)SocialMediaFragment.rootView.findViewById(R.id.webView_header_layout);
      this.headerLayout.setVisibility(View.VISIBLE);
      this.searchInput = (AutoCompleteTextView)SocialMediaFragment.rootView.findViewById(R.id.webView_search);
      Drawable drawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.cover_playlist_mag);
      // Compound drawables need explicit bounds; this fixes the left drawable at 64 by 64 pixels.
      drawable.setBounds(0, 0, 64, 64);
      this.searchInput.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);

      // Picking a suggestion casts the row to TextView to read its text. The URL-encoded query is
      // loaded as a web search, then the box is cleared and the header hidden.
      this.searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            String query = ((TextView)view).getText().toString();
            if(!TextUtils.isEmpty(query)) {
               SysApplication.incrementStat("R18");
               SocialMediaFragment.localWebView.loadUrl("https://www.google.com/search?q=" + Uri.encode(query));
               searchInput.setText("");
               headerLayout.setVisibility(View.GONE);
            }

         }
      });
      this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         public final boolean onEditorAction(TextView textView, int imeActionId, KeyEvent keyEvent) {
            // handled becomes true for any matching action even when the query is empty, so an
            // empty box still consumes the key.
            boolean handled = false;
            // Search on IME "search"/"done" or on an Enter key press
            if(imeActionId == EditorInfo.IME_ACTION_SEARCH || imeActionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && 
                  keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
               String query = searchInput.getText().toString();
               if(!TextUtils.isEmpty(query)) {
                  SysApplication.incrementStat("R18");
                  SocialMediaFragment.localWebView.loadUrl("https://www.google.com/search?q=" + Uri.encode(query));
                  searchInput.setText("");
                  headerLayout.setVisibility(View.GONE);
               }
               handled = true;
            }

            return handled;
         }
      });
      this.searchInput.setTypeface(SysApplication.typeface);
      // The adapter starts with an empty list and is handed to each SearchTask started below.
      final SearchCallback searchCallback = new SearchCallback(this.getActivity(), new ArrayList());
      this.searchInput.setAdapter(searchCallback);
      this.searchInput.addTextChangedListener(new TextWatcher() {
         // Only the last looked-up text is compared: typing "ab" then deleting to "a" starts two
         // tasks, and clearing the box starts none.
         private String lastQuery = "";

         public final void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public final void afterTextChanged(Editable s) {
            String query = s.toString();
            if(!TextUtils.isEmpty(query) && !query.equals(this.lastQuery)) {
               this.lastQuery = query;
               new SearchTask(searchCallback).execute(new String[]{query});
            }

         }
      });
      this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public final void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus) {
               // Losing focus hides the soft keyboard tied to this view's window.
               InputMethodManager localInputMethodManager = (InputMethodManager)WebHistoryFragment.this.getActivity().getSystemService("input_method");
               localInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

         }
      });
      TableLayout historyTable = (TableLayout)SocialMediaFragment.rootView.findViewById(R.id.webView_table_layout);
      // History rows are drawn into the table from localState.
      HistoryUrlManager.peekInstance().populateTable(historyTable, SocialMediaFragment.localState);
      String localLink = this.getActivity().getString(R.string.local_link);
      // The web view is hidden (8, GONE) while its URL equals the local_link string and shown (0)
      // otherwise.
      SocialMediaFragment.localWebView.setVisibility(localLink.equals(SocialMediaFragment.localWebView.getUrl())?8:0);
      return SocialMediaFragment.rootView;
   }
}
