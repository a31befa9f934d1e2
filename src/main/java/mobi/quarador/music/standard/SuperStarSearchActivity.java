/*
 * Searches superstar entries for one notzz and lists them in a RecyclerView. onCreate takes the
 * search length from config and wires the search field. If the screen was launched with notzzId
 * and filterName, it runs a first search; later searches come from the keyboard action. Each
 * search hides the list and shows progress, queries DynamoManager in the background, then refills
 * the results list that the adapter shows in place. Back returns RESULT_OK with the launching
 * intent, flagged when needReload is set.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.SuperStarAdapter;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public class SuperStarSearchActivity extends BaseActivity {
    public int lastStarCount;
    public int topSize;
    public LinearLayout topLayout;
    private long userId;
    private int starLevel;
    /**
     * When true at back press, the result intent carries needReload=true for the caller.
     */
    public boolean needReload;
    public LinearLayout listLayout;
    public RecyclerView recyclerView;
    public SuperStarAdapter adapter;
    EditText searchInput;
    ProgressBar progressBar;
    long notzzId;
    /**
     * Passed as the length argument of every query; stays -1 unless config supplies
     * superstarLength.
     */
    int searchFilter = -1;
    /**
     * The same list instance is given to the adapter; search clears and refills it in place, so it
     * must not be reassigned.
     */
    List<SuperStarBean> results = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the in-app billing helper, when one exists, so purchase flows
        // started from this screen complete.
        if (IapManager.iabHelper != null) {
            IapManager.iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Reuses the launching intent as the result, so the caller gets its own extras back plus
        // needReload.
        Intent intent = getIntent();
        if (needReload) {
            intent.putExtra("needReload", true);
        }
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        LinearLayout coverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        final Bitmap coverBitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        coverLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), coverBitmap));
        TextView titleView = (TextView) findViewById(R.id.backpress_pagename);
        titleView.setText(getResources().getText(R.string.webview_search));
        // Title size is one twentieth of the screen width in pixels, e.g. 1080 px wide gives 54 px
        // text.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
        searchInput = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        Integer intValue = ConfigManager.config.feed.superstarLength;
        if (intValue != null) {
            searchFilter = intValue;
        }
        Drawable searchIcon = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        // setCompoundDrawables uses the drawable's bounds as given, so the icon needs explicit 64
        // by 64 pixel bounds to be shown.
        searchIcon.setBounds(0, 0, 64, 64);
        searchInput.setCompoundDrawables(searchIcon, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public final boolean onEditorAction(TextView textView, int id, KeyEvent key) {
                // Because && binds tighter than ||, the null and key checks apply only to the
                // hardware Enter clause; IME search or done triggers without a key event.
                if (id == EditorInfo.IME_ACTION_SEARCH
                        || id == EditorInfo.IME_ACTION_DONE
                        || key != null && key.getAction() == KeyEvent.ACTION_DOWN
                        && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keyword = searchInput.getText().toString();
                    // An empty keyword starts no search, but the action is still consumed by
                    // returning true.
                    if (!TextUtils.isEmpty(keyword)) {
                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        // search user
                        search(notzzId, keyword);
                        // Clearing is safe here because the keyword was already passed to search.
                        searchInput.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The first search runs only when both extras are present; otherwise notzzId stays 0
            // and later keyboard searches use 0.
            if (intent.hasExtra("notzzId") && intent.hasExtra("filterName")) {
                notzzId = intent.getLongExtra("notzzId", 0);
                topSize = intent.getIntExtra("topSize", 0);
                // Star level and user id come from the extras "star1" and "userId1" and are handed
                // to the adapter below.
                starLevel = intent.getIntExtra("star1", 0);
                userId = intent.getLongExtra("userId1", 0);
                lastStarCount = intent.getIntExtra("lastStarCount", 0);
                String filterName = intent.getStringExtra("filterName");
                search(notzzId, filterName); // Search user
            }
        }

        // The adapter is built after the first search starts; that search delivers its result on
        // the UI thread after onCreate returns, so adapter is set by then.
        adapter = new SuperStarAdapter(this, results, starLevel, userId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    final void search(long notzzId, String keyword) {
        AnalyticsEvents.calcData("sss_Times");
        new AsyncTask<String, Void, List<SuperStarBean>>() {

            protected final List<SuperStarBean> doInBackground(String... params) {
                // The notzz id travels as a string and is parsed back; searchFilter is read when
                // the task runs, not when it was started.
                return DynamoManager.instance.querySuperStarList2(Long.parseLong(params[0]), searchFilter, params[1], true);
            }

            protected final void onPostExecute(List<SuperStarBean> result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);
                // size() is never negative, so any non-null result, even an empty one, replaces
                // the list; a null result keeps the old entries while the list stays hidden from
                // onPreExecute.
                if (result != null && result.size() >= 0) {
                    results.clear();
                    results.addAll(result);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }

            // Hides the list and shows progress before the query; onPostExecute hides progress
            // again in every case.
            protected final void onPreExecute() {
                super.onPreExecute();
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

        }.execute(String.valueOf(notzzId), keyword);
    }

}
