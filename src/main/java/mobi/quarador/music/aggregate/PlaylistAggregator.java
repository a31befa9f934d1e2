/*
 * Loads the album, playlist and history-url data once per application process, binds the loaded
 * playlist to an expandable list, and writes the in-memory playlist and history back to their
 * databases. initData must run and set dataLoaded before attachView does anything, and the
 * application-level isRewardShown flag makes later initData calls skip the load. The view
 * listeners play a tapped song, keep only one group expanded, launch another app on a group click
 * and offer deletion on long-press. gotoOtherMusicApp calls both static save methods before
 * starting another app, and each save rebuilds its database from an in-memory list while holding a
 * lock.
 */
package mobi.quarador.music.aggregate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import quarador.android.a083seankingston.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.listview.DeleteCancelListener;
import mobi.quarador.music.aggregate.listview.ExpandablePlaylist;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.aggregate.provider.AlbumDatabase;
import mobi.quarador.music.aggregate.provider.AlbumInfo;
import mobi.quarador.music.aggregate.provider.AlbumRegistry;
import mobi.quarador.music.resource.ResourceIds;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.history.HistoryUrlEntry;
import mobi.quarador.music.standard.history.HistoryUrlManager;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MusicTrack;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class PlaylistAggregator {

    public static PlaylistAggregator instance;
    /**
     * Must be set before initData, attachView, startMusicService or gotoOtherMusicApp is called,
     * since each of them dereferences it.
     */
    public Context context;
    public ExpandablePlaylist playlistView;
    public PlaylistAdapter adapter;
    /**
     * Blocks re-entry into gotoOtherMusicApp while a launch is under way; initData resets it to
     * false.
     */
    private boolean navigating;
    /**
     * Set to true by gotoOtherMusicApp once a launch intent for the target package has been found.
     */
    private boolean leavingApp;
    /**
     * True once initData has run in this process; attachView does nothing while it is false.
     */
    public boolean dataLoaded;

    /**
     * Runs the one-time load only when the application flag is false, then sets both that flag and
     * dataLoaded, so later calls in the same process return at once. Any exception inside the load
     * is logged and swallowed while the flags are still set, so a failed load is not retried. The
     * result is always true, and loadSongs is only passed on to PlaylistManager.init.
     */
    public boolean initData(boolean loadSongs) {
        dataLoaded = ((SysApplication) context.getApplicationContext()).isRewardShown;
        if (!dataLoaded) {
            try {
                // Album registry: fill the album table on first run
                AlbumRegistry registry = AlbumRegistry.instance;
                // A new AlbumDatabase is opened just to test whether the album table has any rows,
                // then closed and opened again for the inserts.
                registry.database = new AlbumDatabase(registry.context);
                registry.database.open();
                Cursor cursor = registry.database.queryAlbums();
                boolean hasAlbums = cursor.moveToFirst();
                cursor.close();
                registry.database.database.close();
                // Rows are inserted only into an empty table, so repeated runs do not duplicate
                // albums, but the title list is built either way.
                boolean emptyTable = !hasAlbums;
                registry.database.open();
                String packageName = registry.context.getPackageName();
                String artistName = registry.context.getString(R.string.artistName);
                List<String> titles = new ArrayList<>();
                // A track is listed only if a public field in ResourceIds has the name in its
                // key; tracks with no such field are skipped.
                for (Field field : ResourceIds.class.getFields()) {
                    for (MusicTrack track : MusicTrack.values()) {
                        if (track.key.equals(field.getName())) {
                            if (emptyTable) {
                                registry.database.insertAlbum(artistName, track.title, "", track.rawResId, track.titleResId);
                            }
                            titles.add(track.title);
                        }
                    }
                }
                // defaultAlbum gets every matching title in the order getFields returns the
                // fields, whether or not rows were inserted on this run.
                registry.defaultAlbum = new AlbumInfo(packageName, artistName, titles);
                registry.database.database.close();
                PlaylistManager.peekInstance().init(loadSongs);
                // History url database on external storage
                HistoryUrlManager historyUrl = HistoryUrlManager.peekInstance();
                // History is reset to an empty list and defaultsLoaded is cleared, so
                // saveHistoryUrlData skips its save unless the flag is set again after this point.
                historyUrl.history = new ArrayList<>();
                historyUrl.defaultsLoaded = false;
                // Without mounted external storage the paths stay unset and no history is loaded,
                // but the method still goes on to set the loaded flags.
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    Log.e("HistoryUrl", "SDCard not mounted");
                } else {
                    // All three files sit in the hidden .interchan directory under the external
                    // storage root, for example <root>/.interchan/quarador_history_url.db.
                    String root = Environment.getExternalStorageDirectory().getPath() + "/";
                    historyUrl.dbPath = root + ".interchan/quarador_history_url.db";
                    historyUrl.backupDbPath = root + ".interchan/quarador_history_url_backup.db";
                    historyUrl.lockPath = root + ".interchan/history_db.lock";
                    // getDatabasePath is given the absolute path. When that file is missing, a
                    // fresh database is created and filled from the backup instead of loading
                    // history.
                    if (!historyUrl.context.getDatabasePath(historyUrl.dbPath).exists()) {
                        historyUrl.createDb();
                        historyUrl.restoreFromBackup();
                    } else {
                        try {
                            // If opening fails, the error is only logged and loadHistory still
                            // runs.
                            historyUrl.database = SQLiteDatabase.openDatabase(historyUrl.dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        } catch (Exception ex) {
                            Log.e("HistoryUrl", "openDB - ex: " + ex);
                        }
                        historyUrl.loadHistory();
                    }
                }
            } catch (Exception ex) {
                Log.e("Aggregate", "initData - Exception - ex: " + ex);
            }
            // These steps come after the try block, so they take effect even when the load threw.
            navigating = false;
            dataLoaded = true;
            ((SysApplication) context.getApplicationContext()).isRewardShown = true;
        }
        return true;
    }

    /**
     * Binds the playlist to the view with id content and installs four listeners, but only after
     * initData has set dataLoaded. The adapter is built on PlaylistManager's playlist list, and
     * group 0 starts expanded.
     */
    public void attachView(final Activity activity) {
        if (dataLoaded) {
            playlistView = (ExpandablePlaylist) activity.findViewById(R.id.content);
            adapter = new PlaylistAdapter(activity, PlaylistManager.peekInstance().playlist);
            playlistView.setAdapter(adapter);
            playlistView.expandGroup(0);
            playlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // The group's first child supplies the package name that the whole group is
                    // treated as belonging to.
                    PackageSong packageSong = (PackageSong) ((PlaylistAdapter) parent.getExpandableListAdapter()).getChild(groupPosition, 0);
                    String packageName = packageSong.packageName;
                    // Only switch to another installed app of the same family
                    if (packageName.startsWith("quarador.android")
                            && !context.getApplicationContext().getPackageName().equals(packageName)) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            // The current activity finishes only when a launch intent was found.
                            activity.finish();
                        }
                    }
                    // Returning true means a group click never toggles the group, even when
                    // nothing is launched.
                    return true;
                }
            });
            playlistView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other group so that at most one stays open, then selects the
                    // expanded one.
                    final int groupCount = adapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        if (i != groupPosition) {
                            playlistView.collapseGroup(i);
                        }
                    }
                    playlistView.setSelectedGroup(groupPosition);
                }
            });
            playlistView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    PackageSong packageSong = (PackageSong) adapter.getChild(groupPosition, childPosition);
                    // The tapped song is marked isLocal and the list is redrawn before playback
                    // starts.
                    packageSong.isLocal = true;
                    adapter.notifyDataSetChanged();
                    PlaylistManager.peekInstance().playItem(packageSong);
                    // Only songs whose contentType equals "2" send the two analytics events.
                    if ("2".equals(packageSong.contentType)) {
                        AnalyticsEvents.peekInstance().calcData("Radio_In_Playlist");
                        AnalyticsEvents.peekInstance().sendRadioInPlaylist();
                    }
                    return true;
                }
            });
            playlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Long-presses on group headers are ignored. For a child, the flat list
                    // position is converted to group and child indices to find the song.
                    if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        ExpandableListView expandableListView = (ExpandableListView) parent;
                        long packedPosition = expandableListView.getExpandableListPosition(position);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                        PackageSong packageSong = (PackageSong) adapter.getChild(groupPosition, childPosition);
                        // Only unmodified songs whose title starts with Type_ get the delete
                        // dialog. The message is formatted with the song field, and the confirm
                        // and cancel listeners both receive the adapter.
                        if (!packageSong.modified && packageSong.title.startsWith("Type_")) {
                            PlaylistAdapter playlistAdapter = adapter;
                            String message = String.format(playlistAdapter.context.getResources().getString(R.string.playlist_item_delete_message),
                                    packageSong.song);
                            new AlertDialog.Builder(playlistAdapter.context).setTitle(R.string.playlist_item_delete_title).setMessage(message)
                                    .setPositiveButton(android.R.string.yes, new PlaylistAdapter.DeleteConfirmListener(playlistAdapter, packageSong))
                                    .setNegativeButton(android.R.string.no, new DeleteCancelListener(playlistAdapter)).show();
                        }
                    }
                    // Returning true consumes every long-press, including those on groups and on
                    // songs that cannot be deleted.
                    return true;
                }
            });
            PlaylistManager.peekInstance().refreshPlayIndicator(true);
        }
    }

    /**
     * Starts MusicService with the save-playlist action. The call returns at once, and the service
     * handles the action on its own.
     */
    public void startMusicService() {
        Intent i = new Intent(context, MusicService.class);
        i.setAction(IntentActions.savePlaylistAction);
        context.startService(i);
    }

    /**
     * Rewrites the playlist databases from the in-memory playlist, but only when the playlist is
     * marked composed and the database lock is obtained. The playlist and user-add databases are
     * deleted and recreated, while the server-add table loses only the rows of this app's package.
     * All three databases are closed and the lock is released in finally, and then the playlist
     * and user-add databases are reopened.
     */
    public static void saveNewDBData() {
        PlaylistManager playlist = PlaylistManager.peekInstance();
        if (playlist.composed && playlist.acquireDbLock()) {
            String songPath = null;
            boolean saved = false;
            try {
                playlist.closePlaylistDb();
                playlist.closeUserAddDb();
                playlist.context.deleteDatabase(playlist.dbPath);
                playlist.context.deleteDatabase(playlist.userAddDbPath);
                playlist.createPlaylistTable();
                playlist.createUserAddTable();
                playlist.openServerAddDb();
                playlist.serverAddDb.delete("playlist_server_add_table", "playlist_package=?", new String[] { playlist.packageName });
                // Re-populate the local and server databases
                for (int i = 0, size = playlist.playlist.size(); i < size; i++) {
                    boolean ok = true;
                    PackageSong ps = playlist.playlist.get(i);
                    // songPath is lower-cased so that the http/https check below matches any
                    // letter case. A null uri gives an empty path, which falls to the songId
                    // branch.
                    if (ps.songUri != null) {
                        songPath = ps.songUri.toLowerCase();
                    } else {
                        songPath = "";
                    }
                    // Local add
                    if ("MyMusic".equals(ps.packageName) && ps.title.startsWith("Type_")) {
                        ok = false;
                        ContentValues values = new ContentValues();
                        values.put("playlist_package", ps.packageName);
                        values.put("playlist_title", ps.title);
                        values.put("playlist_song", ps.song);
                        values.put("playlist_select", ps.isLocal ? 1 : 0);
                        values.put("playlist_like", ps.isSelected ? 1 : 0);
                        values.put("playlist_like_counter", ps.sortIndex);
                        values.put("playlist_song_uri", ps.songUri);
                        values.put("playlist_artwork_uri", ps.artist);
                        values.put("playlist_store_uri", ps.album);
                        playlist.userAddDb.insert("playlist_user_add_table", null, values);
                    } else if (ps.playable) {
                        int songIndex;
                        if (songPath.startsWith("http://") || songPath.startsWith("https://")) {
                            songIndex = ps.duration;
                        } else {
                            songIndex = ps.songId;
                        }
                        ContentValues values = new ContentValues();
                        values.put("playlist_package", ps.packageName);
                        values.put("playlist_title", ps.title);
                        values.put("playlist_song", ps.song);
                        values.put("playlist_select", ps.isLocal ? 1 : 0);
                        values.put("playlist_like", ps.isSelected ? 1 : 0);
                        values.put("playlist_like_counter", ps.sortIndex);
                        values.put("playlist_song_uri", ps.songUri);
                        values.put("playlist_artwork_uri", ps.artist);
                        values.put("playlist_store_uri", ps.album);
                        values.put("playlist_song_server_index", ps.coverUrl);
                        values.put("playlist_file_path", ps.filePath);
                        values.put("playlist_song_id", songIndex);
                        values.put("playlist_lyric_path", ps.lyricPath);
                        values.put("playlist_modify_version", ps.serverModifyVersion);
                        values.put("playlist_content_type", ps.contentType);
                        if (playlist.serverAddDb.insert("playlist_server_add_table", null, values) == -1L) {
                            // Older tables lack the content type column: add it and retry
                            try {
                                playlist.serverAddDb.execSQL("ALTER TABLE playlist_server_add_table ADD COLUMN playlist_content_type text DEFAULT \"0\"");
                            } catch (SQLException sqlEx) {
                                Log.e("Playlist", "upgradeSongServerAdd exception: " + sqlEx);
                            }
                            // The result of this retry is not checked. If it fails a second time,
                            // that row is missing from the server table but is still written to
                            // the main table.
                            playlist.serverAddDb.insert("playlist_server_add_table", null, values);
                        }
                    }
                    if (ok) {
                        playlist.insertPlaylistRow(ps.packageName, ps.title, ps.song, ps.isLocal ? 1 : 0, ps.isSelected ? 1 : 0, ps.sortIndex, ps.songUri);
                    }
                }
                // saved is reached only when every row was written without an exception, and only
                // then is composed cleared below.
                saved = true;
            } catch (Exception ex) {
                Log.e("Playlist", "saveNewDBData - Exception: " + ex);
            } finally {
                playlist.closePlaylistDb();
                playlist.closeUserAddDb();
                playlist.closeServerAddDb();
                playlist.releaseDbLock();
            }
            // These reopen calls come after the lock is released and outside the try, so an
            // exception here is not caught by this method.
            playlist.openPlaylistDb();
            playlist.openUserAddDb();
            // Cleared after a complete save so a second call does nothing until the playlist is
            // composed again.
            if (saved) {
                playlist.composed = false;
            }
        }
    }

    /**
     * Rewrites the history database from the in-memory list when defaultsLoaded is set, clearing
     * the flag first. If the lock is not obtained, the flag stays cleared and this save is
     * dropped.
     */
    public static void saveHistoryUrlData() {
        HistoryUrlManager historyUrl = HistoryUrlManager.peekInstance();
        if (historyUrl.defaultsLoaded) {
            historyUrl.defaultsLoaded = false;
            if (historyUrl.acquireLock()) {
                try {
                    historyUrl.closeDb();
                    historyUrl.context.deleteDatabase(historyUrl.dbPath);
                    historyUrl.createDb();
                    // Re-populate the database
                    for (int i = 0, size = historyUrl.history.size(); i < size; i++) {
                        // Only the last six entries are written. For example, with 10 entries
                        // indices 4 to 9 are saved, and with fewer than six every entry is saved.
                        if (i >= size - 6) {
                            HistoryUrlEntry entry = historyUrl.history.get(i);
                            int shotCounter = HistoryUrlEntry.shotCounter;
                            ContentValues values = new ContentValues();
                            values.put("historyurl_index", shotCounter);
                            values.put("historyurl_domain", entry.domain);
                            values.put("historyurl_url", entry.url);
                            values.put("historyurl_shotpath", entry.shotName);
                            historyUrl.database.insert("historyurl_table", null, values);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("HistoryUrl", "saveNewDBData - Exception: " + ex);
                    // Set again so the next call retries the save.
                    historyUrl.defaultsLoaded = true;
                } finally {
                    // The lock is released even when the rewrite fails.
                    historyUrl.releaseLock();
                }
            }
        }
    }

    /**
     * Saves the playlist and history, then launches the named package in a new task, adding
     * assignedSongName as the AssignedSongName extra when it is not null. The navigating flag
     * blocks re-entry during the call and is cleared afterwards, whether or not a launch intent
     * exists.
     */
    public void gotoOtherMusicApp(String packageName, String assignedSongName) {
        if (!navigating) {
            navigating = true;
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                leavingApp = true;
                // Both saves run only when a launch intent exists, and they finish before
                // startActivity is called.
                saveNewDBData();
                saveHistoryUrlData();
                if (assignedSongName != null) {
                    intent.putExtra("AssignedSongName", assignedSongName);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Start activity
                context.startActivity(intent);
            }
            navigating = false;
        }
    }
}
