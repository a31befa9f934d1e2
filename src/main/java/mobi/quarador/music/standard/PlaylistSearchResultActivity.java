/*
 * Shows search results in an expandable list, with server results in group 0 and local results in
 * group 1, both taken from the shared SearchState. Pressing the Back key runs addSelectedSongs,
 * which copies the check marks of local results back onto the playlist songs and inserts the
 * selected server results into the playlist before finishing. The Done text and the header back
 * button finish the activity without copying anything.
 */
package mobi.quarador.music.standard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.listview.PlaylistSearchAdapter;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.search.PlaylistItem;
import mobi.quarador.music.aggregate.search.ResultType;
import mobi.quarador.music.aggregate.search.SearchState;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

public class PlaylistSearchResultActivity extends BaseActivity {

    ExpandablePlaylist playlistView;
    PlaylistSearchAdapter adapter;

    /**
     * Shared search state; the adapter gets its result lists by reference, so selections made in
     * the list are kept on the SearchState items that addSelectedSongs reads.
     */
    private SearchState dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playlist_search_result);

        setupHeader(false, "#10ececec", R.drawable.menu_back);

        playlistView = (ExpandablePlaylist)findViewById(R.id.content_search);
        playlistView.setDivider(null);

        // collect data
        dataModel = SearchState.instance;
        List<PlaylistItem> applist = dataModel.serverResults;
        List<PlaylistItem> songlist = dataModel.localResults;

        adapter = new PlaylistSearchAdapter(this);
        adapter.apps = applist;
        // collapsedChildCount starts as the full number of server results.
        adapter.collapsedChildCount = applist.size();
        // More than 5 server results turns on showAllResults.
        if (adapter.collapsedChildCount > 5) {
            adapter.showAllResults = true;
        }
        adapter.songs = songlist;

        playlistView.setAdapter(adapter);
        // Expanding a group scrolls the list to that group's position.
        playlistView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                playlistView.smoothScrollToPosition(groupPosition);
            }
        });

        // The server group opens if it has results, otherwise the local group; if both are empty,
        // nothing opens.
        if (applist.size() > 0) {
            playlistView.expandGroup(0);
        }
        else if (songlist.size() > 0) {
            playlistView.expandGroup(1);
        }

        TextView view = (TextView)findViewById(R.id.tvDone);
        view.setTypeface(SysApplication.typeface);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true so the default back handling does not also run.
        boolean bool = true;
        // Back is consumed here, and addSelectedSongs finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addSelectedSongs();

        }
        else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /**
     * Applies the user's selections to the playlist and then finishes the activity.
     */
    final void addSelectedSongs() {
        // copy the selection of local results back onto the playlist songs
        List<PlaylistItem> localList = dataModel.localResults;
        int localSize = localList.size();
        for (int i = 0; i < localSize; i++) {
            PlaylistItem item = localList.get(i);
            // playlistIndex is the item's position in dataModel.localSongs.
            int index = item.playlistIndex;
            // Only items with a non-negative playlistIndex have their checked state copied back.
            if (index >= 0) {
                dataModel.localSongs.get(index).isLocal = item.selected;
            }
        }

        List<PlaylistItem> songList = new ArrayList<PlaylistItem>();
        List<PlaylistItem> appList = dataModel.serverResults;
        int size = appList.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                PlaylistItem item = appList.get(i);
                if (item.selected) {
                    // Each selected server result becomes a new item with playlist index -999, a
                    // true flag and a type string chosen by result type; its url and artwork url
                    // are copied over.
                    PlaylistItem localSong = new PlaylistItem(
                            item.type,
                            -999,
                            true,
                            item.type == ResultType.TYPE_EMU_APP ? "Type_EMUApp"
                                    : "Type_SoundCloud", item.title,
                            item.url);
                    localSong.url = item.url;
                    localSong.artworkUrl = item.artworkUrl;
                    songList.add(localSong);
                }
            }

            // Logs the count of selected server results, zero included; it is skipped when there
            // are no server results.
            AnalyticsEvents.peekInstance().writeData("AddSongs",
                    String.valueOf(songList.size()));

            if (songList.size() != 0) {
                ToastUtils.makeCustomToastFromResId(dataModel.context, R.string.added_to_playlist)
                        .show();
                PlaylistManager.peekInstance().insertRewardSongs(songList);

                // The aggregator's adapter, if present, is given the updated playlist; server
                // results are cleared only when at least one song was added.
                PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
                if (adapter != null) {
                    adapter.setItems(PlaylistManager.peekInstance().playlist);
                }

                dataModel.serverResults.clear();
            }
        }

        // Runs in every case, including when nothing was selected.
        finish();
    }

    @Override
    final void setupHeader(boolean isCustomBackButton, String backBtnBackgroundColor, int backBtnResource) {
        super.setupHeader(isCustomBackButton, backBtnBackgroundColor, backBtnResource);

        RelativeLayout headerView = (RelativeLayout)findViewById(R.id.main_cover_layout);
        Bitmap backgroundBitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
        headerView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

        // The button is 0.307 of the screen width wide and 0.4687 of that width high; for example,
        // 1080 gives 331 by 155.
        int w = (int)(screenWidth * 0.307);
        AppConfig.setLayoutSize((Button)findViewById(R.id.backpress_image_btn), w, (int)(screenWidth * 0.4687 * 0.307));

        ((ImageButton)findViewById(R.id.btnHeart)).setOnClickListener(null);

        ((Button)findViewById(R.id.backpress_image_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
