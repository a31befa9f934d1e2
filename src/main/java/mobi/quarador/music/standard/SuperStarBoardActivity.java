/*
 * Shows the super star board for one notification id. onCreate builds the header, search box and a
 * recycler view bound to the stars list, then loads the id from the intent. Loads go through
 * startLoad, which uses the loading flag to allow one StarLoadTask at a time. The search box opens
 * a search screen via SearchEditorListener, and swipe refresh reloads via
 * SuperStarRefreshListener. Results from purchases or the search screen can also trigger a reload,
 * while starCache keeps user info per id across loads.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.SuperStarAdapter;
import mobi.quarador.music.standard.util.IapManager;

public class SuperStarBoardActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Holds the same stars list instance, so tasks that change stars only need to notify it.
     */
    public SuperStarAdapter adapter;
    public LinearLayout starLayout;
    public LinearLayout emptyLayout;
    SwipeRefreshLayout swipeLayout;

    EditText searchBox;
    ProgressBar progressBar;
    /**
     * True from startLoad until StarLoadTask or the final StarDetailTask clears it.
     */
    boolean loading;
    /**
     * Default page size, replaced in onCreate when the config provides one.
     */
    int pageSize = 50;
    long notificationId;
    /**
     * Changed only by StarLoadTask and StarDetailTask in their UI-thread callbacks; also read by
     * SearchEditorListener for the search extras.
     */
    List<SuperStarBean> stars = new ArrayList<SuperStarBean>();
    private final int searchRequestCode = 100;
    /**
     * Keyed by user id and filled from first pages and detail lookups, so later pages can skip the
     * remote lookup.
     */
    Map<Long, SuperStarBean> starCache = new HashMap<Long, SuperStarBean>();
    /**
     * True until the first page is applied; after that, loads take the StarDetailTask path.
     */
    boolean firstPage = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Purchase flow results go to the IAP helper first, and handling stops here when it claims
        // them.
        if (IapManager.iabHelper != null) {
            if (IapManager.iabHelper.handleActivityResult(requestCode, resultCode, data))
                return;
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // && binds tighter than ||, so a reload runs for a search result carrying needReload,
            // or for any OK result whose isBoostChange is true.
            if (requestCode == FeedType.SUPERSTAR_SEARCH.code && data.hasExtra("needReload") || data.getBooleanExtra("isBoostChange", false)) {
                // Reload for boost status change from search result UIs
                startLoad(notificationId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.super_star_list);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);

        LinearLayout layBackgroud = (LinearLayout) findViewById(R.id.main_cover_layout);
        Bitmap scaledCover = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        layBackgroud.setBackgroundDrawable(new BitmapDrawable(getResources(), scaledCover));

        TextView reward_header = (TextView) findViewById(R.id.backpress_pagename);
        reward_header.setText(getResources().getText(R.string.super_stars));
        reward_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);

        searchBox = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // A null config value keeps the default of 50.
        Integer pageSize = ConfigManager.config.feed.superstarLength;
        if (pageSize != null) {
            this.pageSize = pageSize;
        }

        Drawable imgDrawable = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        // Draws the search icon as a 64 px square at the start of the box.
        imgDrawable.setBounds(0, 0, 64, 64);
        searchBox.setCompoundDrawables(imgDrawable, null, null, null);

        searchBox.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchBox.setTypeface(SysApplication.typeface);
        searchBox.setOnEditorActionListener(new SearchEditorListener(this));

        // The adapter and layout are set before loading, so the first task's notifications reach
        // the adapter.
        adapter = new SuperStarAdapter(this, stars);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadFromIntent();

        swipeLayout.setOnRefreshListener(new SuperStarRefreshListener(this));
    }

    /**
     * Loads only when the intent carries notzzId; SuperStarRefreshListener also reloads through
     * here.
     */
    final void loadFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if(intent.hasExtra("notzzId")) {
                this.notificationId = intent.getLongExtra("notzzId", 0L);
                startLoad(this.notificationId);
            }
        }
    }

    private void startLoad(long notzzId) {
        // A call made during a load is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        new StarLoadTask(this).execute(notzzId);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        preferences.edit().putInt("FREQ_UTIL_FLAG",1).commit();
    }
}
