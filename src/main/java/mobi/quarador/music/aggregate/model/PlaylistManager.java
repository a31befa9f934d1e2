/*
 * Builds and drives the app's playlist from several sources: three SQLite files in a hidden folder
 * on external storage, the app's own resource arrays, other installed apps that share a package
 * prefix and expose an album content provider, and the device MediaStore. init must run after
 * context is set. It loads each database into per-source lists, then composePlayList merges those
 * lists in a fixed order into playlist and drops them. Navigation keeps currentIndex in step with
 * a remembered last song (package, name, URI), saves that song to default shared preferences, and
 * hands control to another app when the next song belongs to one.
 */
package mobi.quarador.music.aggregate.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a083seankingston.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.SoundCloudUrlUtils;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.provider.AlbumInfo;
import mobi.quarador.music.aggregate.provider.AlbumRegistry;
import mobi.quarador.music.aggregate.search.PlaylistItem;
import mobi.quarador.music.aggregate.search.ResultType;
import mobi.quarador.music.resource.ResourceIds;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.PlayerStatus;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.usage.PlaybackTracker;
import mobi.quarador.music.standard.util.FavoriteManager;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MusicTrack;

public final class PlaylistManager {
    /**
     * Handle to the main playlist database. It is opened or created in init and used by
     * insertPlaylistRow and readPlaylistData.
     */
    private SQLiteDatabase database;
    public SQLiteDatabase userAddDb;
    public SQLiteDatabase serverAddDb;

    /**
     * Folder relative to the external storage root. It holds all three databases and the lock
     * file, and playNext writes its hand-over flag file there.
     */
    private static final String dataDir = ".interchan" + File.separator;

    private static final String playlistDbName =
            dataDir + "quarador_playlist.db";
    public String dbPath;
    public String userAddDbPath;

    private static final String userAddDbName =
            dataDir + "quarador_playlist_useradd.db";

    private static final String serverAddDbName =
            dataDir + "quarador_playlist_serveradd.db";
    private String serverAddDbPath;

    private static final String lockFileName = dataDir + "db.lock";
    private String lockPath;
    private File rewardFolder;
    /**
     * Rows from the main playlist database whose package equals this app's package.
     * copyOwnPackageInfo and copyInfoFromKnownSongs use them to restore selection state.
     */
    private ArrayList<PackageSong> ownPackageItems;

    /**
     * Rows from the main playlist database with the "MyMusic" package, kept only when init is not
     * running for the job service. They are looked up by URI in copyInfoFromKnownSongs.
     */
    private ArrayList<PackageSong> scannedMyMusicSongs;

    /**
     * The composed list that all playback navigation indexes into. It is rebuilt by
     * composePlayList and changed in place by the insert and add methods.
     */
    public ArrayList<PackageSong> playlist;
    public ArrayList<PackageSong> serverAddItems;
    public String packageName;
    public Context context;
    /**
     * Position in playlist of the song treated as current. It is reset to 0 when control passes to
     * another app.
     */
    public int currentIndex;
    private String lastSongUri;
    public String lastSongName;
    private String lastSongPackage;
    /**
     * Set to true once composePlayList has merged the sources into playlist.
     */
    public boolean composed;

    /**
     * Per-source lists that live only from init to the end of composePlayList. That method clears
     * them and sets them to null, so they must be recreated by init before it runs again.
     */
    private ArrayList<PackageSong> packageSongs;
    private ArrayList<PackageSong> providerSongs;
    private ArrayList<PackageSong> streamSongs;
    private ArrayList<PackageSong> mediaSongs;
    private ArrayList<PackageSong> mergedMediaSongs;
    private ArrayList<PackageSong> userAddSongs;
    private ArrayList<PackageSong> rewardSongs;
    private ArrayList<PackageSong> ownPackageSongs;

    /**
     * Lazily created singleton. Nothing in this class assigns context, so callers must set it
     * before calling init.
     */
    private static PlaylistManager instance;
    public static PlaylistManager getInstance() {
        if (instance == null)
        {
            instance = new PlaylistManager();
        }
        return instance;
    }
    private PlaylistManager() {

    }
    /**
     * Returns the singleton without creating it, so the result is null until getInstance has been
     * called.
     */
    public static PlaylistManager peekInstance() {
        return instance;
    }
    /**
     * Package and title used for stream songs. playItem also treats albumPackage as internal
     * playback.
     */
    public static String albumTitle;
    public static String albumPackage;

    /**
     * Runs the full load in order: databases, installed-package filtering, resource-based songs,
     * optional MediaStore scan, then composition, favorites and default selection. With
     * forJobIntentService true, the MediaStore scan is skipped and MyMusic rows are read as
     * ordinary package songs. It always returns true, even when database work failed.
     */
    public final boolean init(boolean forJobIntentService) {
        packageName = context.getPackageName();
        currentIndex = 0;
        lastSongUri = null;
        lastSongName = null;
        lastSongPackage = null;
        composed = false;

        // The folder name is the part of the package name starting five characters after the last
        // dot. For example, "x.y.abcdtrack" yields "track", giving .../Download/track/rewardsong.
        rewardFolder = new File(Environment.getExternalStorageDirectory() + "/Download/"
                + packageName.substring(packageName.lastIndexOf(".") + 5) + "/rewardsong");

        playlist = new ArrayList<PackageSong>();
        packageSongs = new ArrayList<PackageSong>();
        ownPackageItems = new ArrayList<PackageSong>();
        providerSongs = new ArrayList<PackageSong>();
        streamSongs = new ArrayList<PackageSong>();
        scannedMyMusicSongs = new ArrayList<PackageSong>();
        mediaSongs = new ArrayList<PackageSong>();
        mergedMediaSongs = new ArrayList<PackageSong>();
        userAddSongs = new ArrayList<PackageSong>();
        serverAddItems = new ArrayList<PackageSong>();
        rewardSongs = new ArrayList<PackageSong>();



        String path = Environment.getExternalStorageDirectory().getPath() + File.separator;
        File dataPath = new File(path + dataDir);
        // Creates the hidden data folder if needed, so the database files below can be created
        // inside it.
        dataPath.mkdirs();
        dbPath = path + playlistDbName;
        userAddDbPath = path + userAddDbName;
        serverAddDbPath = path + serverAddDbName;
        lockPath = path + lockFileName;

        // An exception in any database step is only logged. The remaining steps still run with
        // whatever lists were filled so far.
        try {
            File serverAddDbFile = new File(serverAddDbPath);
            // A missing server-add file is created with an empty table and nothing is read. An
            // existing file is read into serverAddItems and closed again straight away.
            if(!serverAddDbFile.exists()) {
                serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
                serverAddDb.execSQL("create table playlist_server_add_table " +
                        "(album_id integer primary key autoincrement, " +
                        "playlist_package text not null, " +
                        "playlist_title text not null, " +
                        "playlist_song text not null, " +
                        "playlist_select integer, " +
                        "playlist_like integer, " +
                        "playlist_like_counter integer, " +
                        "playlist_song_uri text, " +
                        "playlist_artwork_uri text, " +
                        "playlist_store_uri text, " +
                        "playlist_song_server_index text, " +
                        "playlist_file_path text, " +
                        "playlist_song_id integer, " +
                    	"playlist_lyric_path text, " +
                        "playlist_modify_version text, " +
                        "playlist_content_type text);");

            } else {
                openServerAddDb();
                readServerAddData();
                closeServerAddDb();
            }

            File userDbFile = new File(userAddDbPath);
            // The user-add database stays open after this branch, whether it was just created or
            // opened and read.
            if(!userDbFile.exists()) {
                createUserAddTable();
            } else {
                openUserAddDb();
                readUserAddData();
            }

            File dbFile = new File(dbPath);
            // On first run the main table is created and seeded with the default album's songs.
            // readPlaylistData is not called in that case, so packageSongs stays empty for this
            // load.
            if(!dbFile.exists()) {
                createPlaylistTable();
                insertDefaultProviderSongs();
            } else {
                openPlaylistDb();
                readPlaylistData(forJobIntentService);
            }
        } catch(Exception ex) {
            Log.e("Playlist", "initData - Exception - ex: " + ex);
        }

        // Order matters here. Other-app songs are filtered and added before the own-package
        // entries are rotated and trimmed. The provider and stream lists are built after
        // ownPackageItems has been filled by readPlaylistData, because copyOwnPackageInfo copies
        // from it.
        collectInstalledPackages();
        moveOwnPackageToFront();
        removeLeadingOwnPackage();
        buildProviderSongs();
        buildStreamSongs();
        // MediaStore scanning and matching run only outside the job service, and a failure there
        // skips matching but still lets composition run.
        if (!forJobIntentService) {
            try {
                scanMyMusic();
                matchMediaSongs();
                matchRewardSongs();
            } catch (Exception ex) {
                Log.e("Playlist", "scanMyMusic exception - ex: " + ex);
            }
        }
        composePlayList(forJobIntentService);
        prepareHeartCounters();
        markFirstSongSelected();

        return true;
    }

    /**
     * Opens the main database file, creating it if absent, and defines playlist_table. The column
     * positions used by readPlaylistData follow this order: package at 1 through song URI at 7.
     */
    public final void createPlaylistTable() {
        database = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        String sql = "create table playlist_table (album_id integer primary key " +
                "autoincrement, playlist_package text not null, playlist_title text not null, " +
                "playlist_song text not null, playlist_select integer, playlist_like integer, " +
                "playlist_like_counter integer, playlist_song_uri text);";
        database.execSQL(sql);
    }

    /**
     * Opens or creates the user-add database. Its table has two extra text columns at positions 8
     * and 9, which readUserAddData reads as artwork and store URIs.
     */
    public final void createUserAddTable() {
        userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        String sql = "create table playlist_user_add_table (album_id integer primary key " +
                "autoincrement, playlist_package text not null, playlist_title text not null, " +
                "playlist_song text not null, playlist_select integer, playlist_like integer, " +
                "playlist_like_counter integer, playlist_song_uri text, playlist_artwork_uri text, " +
                "playlist_store_uri text);";
        userAddDb.execSQL(sql);
    }

    /**
     * Opens an existing main database without the create flag. Failure is only logged, so database
     * keeps its previous value, which may be null.
     */
    public final void openPlaylistDb() {
        try {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e){
            Log.e("Playlist", "openDB - ex: " + e);
        }
    }

    public final void openUserAddDb() {
        try {
            userAddDb = SQLiteDatabase.openDatabase(userAddDbPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e){
            Log.e("Playlist", "openDBUserAdd - ex: " + e);
        }
    }

    public final void openServerAddDb() {
        try {
            serverAddDb = SQLiteDatabase.openDatabase(serverAddDbPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e){
            Log.e("Playlist", "openDBServerAdd - ex: " + e);
        }
    }

    public final void closePlaylistDb() {
        if(database != null) {
            database.close();
        }
    }

    public final void closeUserAddDb() {
        if(userAddDb != null) {
            userAddDb.close();
        }
    }

    public final void closeServerAddDb() {
        if(serverAddDb != null) {
            serverAddDb.close();
        }
    }

    /**
     * Seeds the main table with one selected, unliked row per song of the default album, with a
     * zero counter and no URI.
     */
    private void insertDefaultProviderSongs() {
        AlbumInfo albumInfo = AlbumRegistry.instance.defaultAlbum;
        List<String> songs = albumInfo.songs;
        final int size = songs.size();
        for (int i = 0; i < size; i++) {
            String song = songs.get(i);
            insertPlaylistRow(albumInfo.packageName, albumInfo.title, song, 1, 0, 0, null);
        }
    }

    /**
     * Returns the row id that SQLiteDatabase.insert reports, or -1 if the insert failed. select
     * and like are stored as integers that the read path compares with 1.
     */
    public final long insertPlaylistRow(String pkg, String title, String song, int select,
                                   int like, int likeCounter, String uri) {
        ContentValues values = new ContentValues();
        values.put("playlist_package", pkg);
        values.put("playlist_title", title);
        values.put("playlist_song", song);
        values.put("playlist_select", select);
        values.put("playlist_like", like);
        values.put("playlist_like_counter", likeCounter);
        values.put("playlist_song_uri", uri);
        return database.insert("playlist_table", null, values);
    }

    /**
     * Reads every row of playlist_table by column position and splits them into lists. MyMusic
     * rows go to scannedMyMusicSongs unless running for the job service. All other rows go to
     * packageSongs, and own-package rows are also copied into ownPackageItems.
     */
    private void readPlaylistData(boolean forJobIntentService) {
        ownPackageItems.clear();
        packageSongs.clear();
        scannedMyMusicSongs.clear();
        Cursor cursor = database.query("playlist_table", null, null, null, null, null, null);
        if(cursor == null) {
            Log.e("Playlist", "readDBData - cursor is null");
        } else {
            if (cursor.moveToFirst()) {
                do {
                    String pkg = cursor.getString(1);
                    String title = cursor.getString(2);
                    String song = cursor.getString(3);
                    int select = cursor.getInt(4);
                    int like = cursor.getInt(5);
                    int counter = cursor.getInt(6);
                    String uri = cursor.getString(7);
                    // When forJobIntentService is true, MyMusic rows fall through to packageSongs
                    // so they still appear in the composed list without a MediaStore scan.
                    if (!forJobIntentService && "MyMusic".equals(pkg)) {
                        scannedMyMusicSongs.add(new PackageSong(pkg, title, song, select == 1,
                                like == 1, counter, uri));
                    } else {
                        if (pkg.equals(packageName)) {
                            ownPackageItems.add(new PackageSong(pkg, title, song, select == 1,
                                    like == 1, counter, uri));
                        }
                        packageSongs.add(new PackageSong(pkg, title, song, select == 1,
                                like == 1, counter, uri));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Keeps only rows whose package is "MyMusic" and whose title starts with "Type_", which
     * matches the titles insertRewardSongs gives its items. Columns 8 and 9 are stored in the
     * item's artist and album fields.
     */
    private void readUserAddData() {
        userAddSongs.clear();
        Cursor cursor = userAddDb.query("playlist_user_add_table", null, null, null, null,
                null, null);
        if(cursor == null) {
            Log.e("Playlist", "readDBUserAddData - cursor is null");
        } else {
            if (cursor.moveToFirst()) {
                do {
                    String pkg = cursor.getString(1);
                    String title = cursor.getString(2);
                    String song = cursor.getString(3);
                    int select = cursor.getInt(4);
                    int like = cursor.getInt(5);
                    int counter = cursor.getInt(6);
                    String uri = cursor.getString(7);
                    String artwork = cursor.getString(8);
                    String store = cursor.getString(9);
                    if ("MyMusic".equals(pkg) && title.startsWith("Type_")) {
                        PackageSong item = new PackageSong(pkg, title, song, select == 1,
                                like == 1, counter, uri);
                        item.artist = artwork;
                        item.album = store;
                        userAddSongs.add(item);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Reads server-added rows by column position, skipping positions 8 and 9. Only rows whose
     * package equals this app's package are kept, and each kept item is marked playable.
     */
    private void readServerAddData() {
        serverAddItems.clear();
        Cursor cursor = serverAddDb.query("playlist_server_add_table", null, null, null, null,
                null, null);
        if(cursor == null) {
            Log.e("Playlist", "readDBServerAddData - cursor is null");
        } else {
            if(cursor.moveToFirst()) {
                do {
                    String pkg = cursor.getString(1);
                    String title = cursor.getString(2);
                    String song = cursor.getString(3);
                    int select = cursor.getInt(4);
                    int like = cursor.getInt(5);
                    int counter = cursor.getInt(6);
                    String uri = cursor.getString(7);
                    String artwork = cursor.getString(10);
                    String filePath = cursor.getString(11);

                    int sid = cursor.getInt(12);
                    String lyricPath = cursor.getString(13);
                    // older tables may lack the last two columns
                    String modify = "0";
                    // getColumnIndex returns -1 for an absent column, so modify version and
                    // content type default to "0" instead of reading past the row.
                    if (cursor.getColumnIndex("playlist_modify_version")!= -1){
                        modify = cursor.getString(14);
                    }
                    String contentType = "0";
                    if (cursor.getColumnIndex("playlist_content_type")!= -1){
                        contentType = cursor.getString(15);
                    }

                    PackageSong item = new PackageSong(pkg, title, song, select == 1,
                            like == 1, counter, uri);
                    item.coverUrl = artwork;
                    item.filePath = filePath;
                    item.lyricPath = lyricPath;
                    item.playable = true;
                    item.modifyVersion = modify;
                    item.contentType = contentType;
                    // For http or https URIs the id column is stored as the item's duration. For
                    // any other URI, including null, it is stored as songId and used to look up a
                    // MusicTrack.
                    boolean httpOrFile = uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
                    if (httpOrFile) {
                        item.duration = sid;
                    } else {
                        item.songId = sid;
                        MusicTrack[] tracks = MusicTrack.values();
                        int result = 0;
                        // downloadState takes the titleResId of the first MusicTrack whose
                        // rawResId equals the stored id, or 0 when none matches.
                        for (MusicTrack musicTrack : tracks) {
                            if (musicTrack.rawResId == sid) {
                                result = musicTrack.titleResId;
                                break;
                            }
                        }
                        item.downloadState = result;
                    }

                    if (pkg.equals(packageName)) {
                        serverAddItems.add(item);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Builds one selected entry per default-album song, then copies selection, local flag and sort
     * index from a saved own-package row with the same song name.
     */
    private void buildProviderSongs() {
        providerSongs.clear();
        AlbumInfo albumInfo = AlbumRegistry.instance.defaultAlbum;

        List<String> songs = albumInfo.songs;
        final int size = songs.size();
        for (int i = 0; i < size; i++) {
            String pkg = albumInfo.packageName;
            String title = albumInfo.title;
            String song = songs.get(i);
            PackageSong item = new PackageSong(pkg, title, song, true, false, 0, null);
            copyOwnPackageInfo(item);
            providerSongs.add(item);
        }
    }

    /**
     * The three resource arrays are read in parallel by index. stream_url and stream_lyric are
     * assumed to be at least as long as stream_songs. Each lyric string is kept in localId, which
     * getPlayingSongMeta returns.
     */
    private void buildStreamSongs() {
        streamSongs.clear();
        Resources resources = context.getResources();
        String[] songTitles = resources.getStringArray(R.array.stream_songs);
        String[] streamUrls = resources.getStringArray(R.array.stream_url);
        String[] streamLyrics = resources.getStringArray(R.array.stream_lyric);
        int length = songTitles.length;
        albumTitle = resources.getString(R.string.app_name) + " - Sound Cloud";
        albumPackage = packageName;
        // This second assignment replaces the title set two lines above, so stream items use the
        // artist name as their album title.
        albumTitle = resources.getString(R.string.artistName);

        for (int i = 0; i < length; i++) {
            PackageSong item = new PackageSong(albumPackage, albumTitle, songTitles[i], true, false, 0, streamUrls[i]);
            item.localId = streamLyrics[i];
            copyOwnPackageInfo(item);
            streamSongs.add(item);
        }
    }

    /**
     * Copies from the first ownPackageItems entry whose song name matches. With no match, the item
     * keeps the values given in its constructor.
     */
    private void copyOwnPackageInfo(PackageSong item) {
        final int length = ownPackageItems.size();
        for (int i = 0; i < length; i++) {
            PackageSong ownPackageItem = ownPackageItems.get(i);
            if (item.song.equals(ownPackageItem.song)) {
                item.isLocal = ownPackageItem.isLocal;
                item.isSelected = ownPackageItem.isSelected;
                item.sortIndex = ownPackageItem.sortIndex;
                break;
            }
        }
    }

    /**
     * If any entry has this app's package, the list is rotated left one step at a time until the
     * first such entry is at index 0. Relative order is kept. For example, [a, own1, b, own2]
     * becomes [own1, b, own2, a]. The first scan guarantees the while loop ends.
     */
    private void moveOwnPackageToFront() {
        int size = packageSongs.size();
        boolean firstFound = false;
        for (int i=0; i<size && !firstFound; i++) {
            if (packageName.equals(packageSongs.get(i).packageName)) {
                firstFound = true;
            }
        }
        if (firstFound) {
            while (!packageName.equals(packageSongs.get(0).packageName)) {
                Collections.rotate(packageSongs, -1);
            }
        }
    }

    /**
     * Removes the run of own-package entries at the front of packageSongs and stops at the first
     * entry from another package. Following the example above, [own1, b, own2, a] becomes [b,
     * own2, a].
     */
    private void removeLeadingOwnPackage() {
        if (packageSongs.isEmpty()) {
            return;
        }
        do  {
            if (packageName.equals(packageSongs.get(0).packageName)) {
                packageSongs.remove(0);
            } else {
                break;
            }
        }
        while (packageSongs.size() != 0);
    }

    /**
     * File.createNewFile creates the file atomically and returns false if it already exists. A
     * true result therefore means this call took the lock, and releaseDbLock must be called
     * afterward to free it. An IOException is reported as false.
     */
    public final boolean acquireDbLock() {
        boolean bSuccess = false;
        File file = new File(lockPath);
        try {
            bSuccess = file.createNewFile();
        } catch (IOException e) {
            Log.e("Playlist", "acquireDBLock - IOException");
        }
        return bSuccess;
    }

    public final boolean releaseDbLock() {
        File file = new File(lockPath);
        return file.delete();
    }

    /**
     * Keeps packageSongs in step with installed apps whose package starts with the shared prefix.
     * Entries of uninstalled apps are dropped, but MyMusic entries are always kept. Each installed
     * app with no entries yet is added with all its songs, which are selected by default.
     */
    private void collectInstalledPackages() {
        String ourPackagePrefix = "quarador.android";

        List<String> installedPackages = new ArrayList<String>();
        PackageManager pkgMgr = context.getPackageManager();
        List<ApplicationInfo> packages = pkgMgr.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            String pkg = packageInfo.packageName;
            if (pkg.startsWith(ourPackagePrefix)) {
                installedPackages.add(pkg);
            }
        }

        Iterator< PackageSong > mainIterator = packageSongs.iterator();
        while (mainIterator.hasNext()) {
            PackageSong packageSong = mainIterator.next();
            String pkg = packageSong.packageName;
            if (!installedPackages.contains(pkg) && !"MyMusic".equals(pkg)) {
                mainIterator.remove();
            }
        }

        List< String > existedPackages = new ArrayList<String>();
        final int sz = packageSongs.size();
        for(int i = 0; i < sz; i++) {
            existedPackages.add(packageSongs.get(i).packageName);
        }

        // An installed app whose content provider returns no cursor is logged and skipped, so it
        // gets no songs.
        for (int i = 0, c = installedPackages.size(); i < c; i++) {
            String installedPackage = installedPackages.get(i);
            if (!existedPackages.contains(installedPackage)) {
                AlbumInfo albumInfo = queryAlbumInfo(installedPackage);
                if (albumInfo == null) {
                    Log.e("Playlist", "No Album info - installedPackage: " + installedPackage);
                    continue;
                }
                int songsSize = albumInfo.songs.size();
                for (int j = 0; j < songsSize; j++) {
                    PackageSong packageSong = new PackageSong(albumInfo.packageName, albumInfo.title,
                            albumInfo.songs.get(j), true, false, 0, null);
                    packageSongs.add(packageSong);
                }
            }
        }
    }

    private AlbumInfo queryAlbumInfo(String pkg) {
        AlbumInfo albumInfo = null;

        String options = "content://";
        String suffix = "/album_table";
        Uri rewardUri = Uri.parse(options + pkg + suffix);
        Cursor playlistCursor = context.getContentResolver().query(
                rewardUri, null, null, null, null);
        if (playlistCursor != null) {
            String title = "";
            List<String> songs = new ArrayList<String>();
            if (playlistCursor.moveToFirst()) {
                do {
                    title = playlistCursor.getString(1);
                    songs.add(playlistCursor.getString(3));
                } while (playlistCursor.moveToNext());
            }
            playlistCursor.close();

            albumInfo = new AlbumInfo(pkg, title, songs);
        }

        return albumInfo;
    }

    /**
     * Splits device music into two lists by artist. Tracks whose artist contains the app's artist
     * name, ignoring case, become hidden own-package reward songs. Other artists, except one name
     * excluded by the literal below, become MyMusic entries. mediaSongs is only cleared when the
     * query returns a cursor.
     */
    private void scanMyMusic() {
        rewardSongs.clear();

        String[] mediaColumns = {"_id", "artist", "title", "_data", "_display_name", "duration"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            mediaSongs.clear();
            final String artistName = context.getString(R.string.artistName);
            final String lowerCaseArtistName = artistName.toLowerCase();
            if (cursor.moveToFirst()) {
                do {
                    String artist = cursor.getString(1);

                    String title = cursor.getString(2);
                    String uri = cursor.getString(3);
                    // MediaStore reports duration in milliseconds. Tracks at or below 50000, and
                    // tracks with no duration (counted as 0), are skipped.
                    int duration = cursor.getString(5) != null ? Integer.valueOf(cursor.getString(5)) : 0;

                    if(duration <= 50000)
                        continue;

                    if (!TextUtils.isEmpty(artist) && artist.toLowerCase().contains(lowerCaseArtistName)) {
                        PackageSong mediaSong = new PackageSong(packageName, artistName, title, true, false, 0, uri);
                        mediaSong.hidden = true;
                        attachLocalLyricPath(uri, mediaSong);
                        String tempLyricPath = mediaSong.lyricPath == null ? "" : mediaSong.lyricPath;
                        // attachLocalLyricPath only sets paths inside rewardFolder, which ends in
                        // "rewardsong", to names ending in "_android.txt". So any reward song that
                        // has a lyric file gets the deleted flag, and setPlaylistItemType later
                        // maps that flag to TYPE_FROM_REWARD.
                        if (tempLyricPath.contains("rewardsong") && tempLyricPath.contains("_android.")) {
                            mediaSong.deleted = true;
                        }
                        rewardSongs.add(mediaSong);
                    } else if (!"Samsung".equalsIgnoreCase(artist)) {
                        PackageSong mediaSong = new PackageSong("MyMusic", "My Music", title, true,
                                false, 0, uri);
                        attachLocalLyricPath(uri, mediaSong);
                        mediaSongs.add(mediaSong);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Builds the lyric file name from the audio file name without its last extension, plus
     * "_android.txt". For example, "/x/song.mp3" gives "song_android.txt". A name with no dot, or
     * whose only dot is at index 0, is kept whole. The path is set only if that file exists in
     * rewardFolder.
     */
    private void attachLocalLyricPath(String songUri, PackageSong item) {
        File localMusic = new File(songUri);
        String filename = localMusic.getName();
        int extPos = filename.lastIndexOf(".");
        String uid = extPos > 0 ? filename.substring(0, extPos) : filename;
        uid = uid + "_android.txt";

        File lyricFile = new File(rewardFolder, uid);
        if (lyricFile.exists()) {
            item.lyricPath = lyricFile.getPath();
        }
    }

    /**
     * Copies isSelected from the first song with an equal URI. It searches scanned MyMusic rows
     * first, then own-package rows, then package songs, so earlier lists win when more than one
     * matches. Without any match, the song keeps its default selection.
     */
    private void copyInfoFromKnownSongs(PackageSong mediaSong) {
        for (int j = 0, d = scannedMyMusicSongs.size(); j < d; j++) {
            PackageSong knownSong = scannedMyMusicSongs.get(j);
            if (mediaSong.songUri.equals(knownSong.songUri)) {
                mediaSong.isSelected = knownSong.isSelected;
                return;
            }
        }

        for (int j = 0, d = ownPackageItems.size(); j < d; j++) {
            PackageSong knownSong = ownPackageItems.get(j);
            if (mediaSong.songUri.equals(knownSong.songUri)) {
                mediaSong.isSelected = knownSong.isSelected;
                return;
            }
        }

        for (int j = 0, d = packageSongs.size(); j < d; j++) {
            PackageSong knownSong = packageSongs.get(j);
            if (mediaSong.songUri.equals(knownSong.songUri)) {
                mediaSong.isSelected = knownSong.isSelected;
                return;
            }
        }
    }

    /**
     * Restores saved selection onto each scanned MyMusic song, then copies them into
     * mergedMediaSongs, which composePlayList appends.
     */
    private void matchMediaSongs() {
        mergedMediaSongs.clear();
        final int size = mediaSongs.size();
        for (int i = 0; i < size; i++) {
            PackageSong mediaSong = mediaSongs.get(i);
            copyInfoFromKnownSongs(mediaSong);
        }
        mergedMediaSongs.addAll(mediaSongs);
    }

    private void matchRewardSongs() {
        for (int i = 0, size = rewardSongs.size(); i < size; i++) {
            PackageSong rewardSong = rewardSongs.get(i);
            copyInfoFromKnownSongs(rewardSong);
        }
    }

    /**
     * Merges the sources in this order: default-album songs (only when no server items count),
     * then server items or stream songs, reward songs, MediaStore songs, package songs and
     * user-added songs. It then drops the per-source lists and assigns a type to every entry.
     * ServerContentManager.peekInstance must already return an instance.
     */
    public final void composePlayList(boolean forJobIntentService) {
        playlist.clear();

        // get server add list
        int serverAddSize = serverAddItems.size();
        String serverContentKey = ServerContentManager.clientContentVersionKey;
        ServerContentManager contentManager = ServerContentManager.peekInstance();
        // A missing stored content version, read as -1, makes the server items count as absent
        // even when some were loaded.
        boolean isInvalidVersion = contentManager.preferences.getInt(serverContentKey, -1) == -1;
        if (isInvalidVersion) {
            serverAddSize = 0;
        }

        if(serverAddSize == 0) {
            playlist.addAll(providerSongs);
            PlaybackTracker playerModel = SysApplication.getInstance().playerModel;
            if (playerModel != null) {
                playerModel.setAlbumCount(providerSongs.size());
            }
            // check offline provider songs to make sure the downlaod state
            if(!playlist.isEmpty()) {
                Resources resources = context.getResources();
                int[] songIds = resources.getIntArray(R.array.server_app_song_id);
                int[] songModifyVersions = resources.getIntArray(R.array.server_app_song_modify_version);
                int provierCount = playlist.size();
                for (Field field : ResourceIds.class.getFields()) {
                    String fieldName = field.getName();
                    MusicTrack[] values = MusicTrack.values();
                    for (MusicTrack musicTrack : values) {
                        String key = musicTrack.key;
                        if (key.equals(fieldName)) {
                            for (int j = 0; j < provierCount; j++) {
                                if (playlist.get(j).song.equals(musicTrack.title)) {
                                    playlist.get(j).songId = musicTrack.rawResId;
                                    playlist.get(j).trackNumber = String.valueOf(musicTrack.ordinal() + 1);
                                    playlist.get(j).downloadState = musicTrack.titleResId;
                                    // songIds and songModifyVersions are indexed by playlist
                                    // position, not by track. For example, a match at position 2
                                    // takes songIds[2] as both duration and coverUrl text.
                                    // Positions past the end of songIds keep their earlier values.
                                    if (j < songIds.length) {
                                        playlist.get(j).duration = songIds[j];
                                        playlist.get(j).coverUrl = String.valueOf(songIds[j]);
                                        playlist.get(j).modifyVersion = String.valueOf(songModifyVersions[j]);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // server add items take the place of the stream songs
        if(serverAddSize > 0) {
            playlist.addAll(serverAddItems);
            PlaybackTracker playerModel = SysApplication.getInstance().playerModel;
            playerModel.setAlbumCount(serverAddSize);
        } else if (streamSongs.size() > 0 && ServerContentManager.peekInstance().getServerContentVersion() == 0) {
            playlist.addAll(streamSongs);
        }

        if (rewardSongs.size() > 0) {
            playlist.addAll(rewardSongs);
        }

        // Without the MediaStore step, or when it found nothing, user-added songs are placed
        // before the package songs. Otherwise they go after them, and appendUserAddSongs may move
        // them ahead of the first My Music entry.
        boolean userAddAppended = false;
        if (!forJobIntentService) {
            if (mergedMediaSongs.size() > 0) {
                playlist.addAll(mergedMediaSongs);
            } else {
                appendUserAddSongs();
                userAddAppended = true;
            }
        }

        playlist.addAll(packageSongs);
        if (!userAddAppended) {
            appendUserAddSongs();
        }
        providerSongs.clear();
        providerSongs = null;
        streamSongs.clear();
        streamSongs = null;
        mergedMediaSongs.clear();
        mergedMediaSongs = null;
        packageSongs.clear();
        packageSongs = null;
        rewardSongs.clear();
        rewardSongs = null;
        scannedMyMusicSongs.clear();
        scannedMyMusicSongs = null;
        ownPackageItems.clear();
        ownPackageItems = null;

        composed = true;
        updateSongTypes();
    }

    /**
     * Recomputes the type of every playlist entry from its current fields.
     */
    public final void updateSongTypes() {
        final int playlistSize = playlist.size();
        for (int i = 0; i < playlistSize; i++) {
            PackageSong packageSong = playlist.get(i);
            setPlaylistItemType(packageSong);
        }
    }

    /**
     * Rules are tested in order and the first match wins. For example, a SoundCloud URL gives
     * TYPE_SOUNDCLOUD_LINK even for a MyMusic entry, and a deleted reward song gives
     * TYPE_FROM_REWARD before its package is checked.
     */
    private static void setPlaylistItemType(PackageSong item) {
        String packageName = item.packageName;
        String songUri = item.songUri;
        String filePath = item.filePath;

        if (SoundCloudUrlUtils.isSoundCloudUrl(songUri)) {
            item.type = PackageSongType.TYPE_SOUNDCLOUD_LINK;
        } else if (item.deleted) {
            item.type = PackageSongType.TYPE_FROM_REWARD;
        } else if ("MyMusic".equals(packageName)) {
            item.type = PackageSongType.TYPE_MY_MUSIC;
        } else if (packageName.startsWith("quarador.android") && TextUtils.isEmpty(songUri)) {
            item.type = PackageSongType.TYPE_ID;
        } else if (!TextUtils.isEmpty(filePath)) {
            item.type = PackageSongType.TYPE_IN_STREAM;
        } else if (packageName.startsWith("quarador.android") && !TextUtils.isEmpty(songUri)
                && TextUtils.isEmpty(filePath)) {
            item.type = PackageSongType.TYPE_MYMUSIC_TO_ALBUM;
        } else {
            item.type = PackageSongType.TYPE_NO_DEFINE;
            Log.e("Playlist", "setPlaylistItemType - NO_DEFINE - " + item.title + ", " + item.song);
        }
    }

    /**
     * Does nothing when no user-added songs were read.
     */
    private void appendUserAddSongs() {
        final int listCount = userAddSongs.size();
        if (listCount == 0) {
            return;
        }

        // Insert the user added songs before the first My Music item, or at the end if there is none.

        final int playlistCount = playlist.size();
        int myMusicIndex = 0;
        boolean findMyMusic = false;
        for (; myMusicIndex < playlistCount; myMusicIndex++) {
            PackageSong song = playlist.get(myMusicIndex);
            if ("MyMusic".equals(song.packageName) && "My Music".equals(song.title)) {
                findMyMusic = true;
                break;
            }
        }

        // addAll at an index shifts the My Music entry and everything after it to the right, so
        // the user songs end up directly before it in their stored order.
        if (findMyMusic) {
            playlist.addAll(myMusicIndex, userAddSongs);
        } else {
            playlist.addAll(userAddSongs);
        }
    }

    /**
     * For each own-package song that has a favorite entry, parses that entry's trackTitle as an
     * integer into sortIndex. The catch is outside the loop, so the first text that does not parse
     * stops processing of all later songs.
     */
    public final void prepareHeartCounters() {
        try {
            int playlistSize = playlist.size();

            for (int i = 0; i < playlistSize; i++) {
                PackageSong song = playlist.get(i);
                boolean matchPackage = packageName.equals(song.packageName);
                if (matchPackage && !FavoriteManager.favorites.isEmpty()) {

                    PlayerStatus status = FavoriteManager.findFavorite(song);
                    if (status != null) {
                        song.sortIndex = Integer.valueOf(status.trackTitle);
                    }
                }
            }

        } catch (NumberFormatException ex) {
            Log.e("Playlist", "prepareHeartCounterAndLike - NumberFormatException");
        }
    }

    /**
     * Counts selected entries only in the run of own-package songs at the start of the list. If
     * that run has none, which includes when index 0 is from another package, index 0 is selected
     * so navigation has at least one target.
     */
    private void markFirstSongSelected() {
        int playlistSize = playlist.size();

        int numSelected = 0;
        for (int i = 0; i < playlistSize; i++) {
            if (!packageName.equals(playlist.get(i).packageName)) {
                break;
            }
            if (playlist.get(i).isSelected) {
                ++numSelected;
            }
        }

        boolean noSelectedInOwnPackage = (numSelected == 0);
        if (!playlist.isEmpty() && noSelectedInOwnPackage) {
            playlist.get(0).isSelected = true;
        }
    }

    /**
     * Returns the current entry's songId, or 0 for an empty playlist. currentIndex must be within
     * range.
     */
    public final int getCurrentLike() {
        if (!playlist.isEmpty()) {
            return playlist.get(currentIndex).songId;
        }
        return 0;
    }

    /**
     * Moves back to the nearest earlier selected entry without wrapping. For example, with
     * currentIndex 3 and only index 1 selected, the loop stops at 1. If nothing before is
     * selected, the index drops below 0 and is restored to where it started. The result is always
     * stored as the last song.
     */
    public final void playPrevious() {
        if (playlist.isEmpty()) {
            return;
        }
        int initialIndex = currentIndex;
        do {
            --currentIndex;
            if (currentIndex < 0) {
                currentIndex = initialIndex;
                break;
            }
        } while (!playlist.get(currentIndex).isSelected);
        setLastSong(playlist.get(currentIndex));

    }

    /**
     * Finds the first entry matching the remembered last song and saves that song to preferences.
     * If none matches, including on an empty list, the index falls back to 0.
     */
    public final void updateCurrentIndex() {
        int listSize = playlist.size();
        int newIndex = 0;
        for (; newIndex < listSize; newIndex++) {
            PackageSong item = playlist.get(newIndex);
            if (item != null && isLastSongItem(item)) {
                break;
            }
        }
        if (newIndex >= listSize) {
            newIndex = 0;
        }
        currentIndex = newIndex;
        saveLastSongToPref();
    }

    /**
     * Returns true when playback should leave this app: either the playlist is empty, or the next
     * selected song is owned by another app with the shared prefix.
     */
    public final boolean playNext() {
        boolean crossApp = false;
        if (playlist.size() != 0) {
            updateCurrentIndex();
            int initialIndex = currentIndex;

            String oldPackage = playlist.get(currentIndex).packageName;
            String oldName = playlist.get(currentIndex).song;
            String oldUri = playlist.get(currentIndex).songUri;
            boolean looped = false;
            // Steps forward to the next selected entry and wraps to 0 at the end. After wrapping,
            // reaching the start index stops the search there. For example, with size 4, start 2
            // and only index 0 selected, the loop visits 3, wraps to 0 and stops. With nothing
            // selected, it visits 3, 0 and 1, then stops back at 2.
            do {
                ++currentIndex;
                if (currentIndex >= playlist.size()) {
                    currentIndex = 0;
                    looped = true;
                }
                if (looped && currentIndex >= initialIndex) {
                    currentIndex = initialIndex;
                    break;
                }
            } while (!playlist.get(currentIndex).isSelected);
            PackageSong currentSong = playlist.get(currentIndex);
            setLastSong(currentSong);

            String newPackage = currentSong.packageName;
            boolean differentOurPackage = !newPackage.equals(this.packageName);
            boolean isOtherApp = newPackage.startsWith("quarador.android");
            // Before handing off, the song being left is saved to preferences so it can be found
            // again later. The in-memory last song is then blanked, the index is reset to 0 and a
            // one-byte flag file is written. Only after that is control passed to the other app.
            if (differentOurPackage && isOtherApp) {
                crossApp = true;
                lastSongPackage = oldPackage;
                lastSongName = oldName;
                lastSongUri = oldUri;
                saveLastSongToPref();
                lastSongUri = "";
                lastSongName = "";
                lastSongPackage = "";
                currentIndex = 0;

                // Set handover flag before jumping to another application.
                String pathToWriteFile = Environment.getExternalStorageDirectory().getPath();
                String emuFolderName = "/.interchan";
                File file = new File(pathToWriteFile + emuFolderName, "HandOverFlag");
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(1);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    Log.e("Playlist", "setHandOverFlag - Exception: " + e.getMessage());
                }

                PlaylistAggregator.instance.gotoOtherMusicApp(currentSong.packageName, null);
            }
        } else {
            currentIndex = 0;
            crossApp = true;
        }

        return crossApp;
    }

    public final void setLastSong(PackageSong currentSong) {
        lastSongPackage = currentSong.packageName;
        lastSongName = currentSong.song;
        lastSongUri = currentSong.songUri;
    }

    /**
     * A match needs equal package and song name. URIs must also be equal unless both are null. For
     * example, an item with a null URI never matches a remembered non-null URI, and any exception
     * counts as no match.
     */
    private boolean isLastSongItem(PackageSong packageSong) {
        boolean matches = false;
        try {
            if (packageSong.packageName.equals(lastSongPackage) &&
                    packageSong.song.equals(lastSongName)) {

                boolean bothNull = packageSong.songUri == null && lastSongUri == null;
                if (!bothNull) {
                    boolean sameUri = false;
                    if (packageSong.songUri != null) {
                        sameUri = packageSong.songUri.equals(lastSongUri);
                    }
                    if (!sameUri) {
                        return false;
                    }
                }
                matches = true;
            }
        }
        catch (Exception e) {
            Log.e("Playlist", "isLastSongItem - item: " + packageSong);
        }
        return matches;
    }

    /**
     * Compares by reference, so only the exact object held in playlist is found. Own-package,
     * MyMusic and stream-package songs become current and start MusicService with the
     * assigned-play action. Any other package resets the index to 0 and passes the song to the
     * aggregator to open its app.
     */
    public final void playItem(PackageSong packageSong) {
        final int size = playlist.size();
        for (int i = 0; i < size; i++) {
            PackageSong item = playlist.get(i);
            if (item == packageSong) {
                boolean internalMusic = item.packageName.equals(this.packageName) ||
                        item.packageName.equals("MyMusic") || item.packageName.equals(albumPackage);
                if (internalMusic) {
                    currentIndex = i;
                    setLastSong(playlist.get(i));
                    Intent intent = new Intent(context, MusicService.class);
                    intent.setAction(IntentActions.assignedPlayAction);
                    context.startService(intent);
                } else {
                    currentIndex = 0;
                    PlaylistAggregator.instance.gotoOtherMusicApp(item.packageName, item.song);
                }
                break;
            }
        }
    }

    /**
     * Selects and makes current the first entry whose song name equals the given text. If none
     * matches, nothing changes.
     */
    public final void selectSong(String title) {
        int length = playlist.size();
        for (int i = 0; i < length; i++) {
            if (playlist.get(i).song.equals(title)) {
                currentIndex = i;
                setLastSong(playlist.get(i));
                playlist.get(currentIndex).isSelected = true;
                break;
            }
        }
    }

    public static void noop() {}

    /**
     * Returns the current entry's localId, which holds the stream lyric text for stream songs. It
     * returns null when the index is out of range.
     */
    public final String getPlayingSongMeta() {
        String playingMeta = null;
        try {
            playingMeta = playlist.get(currentIndex).localId;
        } catch (IndexOutOfBoundsException e) {
            Log.e("Playlist", "IndexOutOfBoundsException = " + e);
        }
        return playingMeta;
    }

    /**
     * Reads the current entry's lyric file as text. It returns null when there is no path, the
     * index is out of range or reading fails.
     */
    public final String getPlayingServerAddLyric() {
        String lyric = null;
        try {
            String lyricPath = playlist.get(currentIndex).lyricPath;
            if (lyricPath != null) {
                File lyricFile = new File(lyricPath);
                FileInputStream fileInputStream = new FileInputStream(lyricFile);
                try {
                    lyric = readStreamAsText(fileInputStream);
                } finally {
                    fileInputStream.close();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("Playlist", "getPlayingServerAddLyric - IndexOutOfBoundsException: " + e);
        } catch (Exception e) {
            Log.e("Playlist", "getPlayingServerAddLyric - Exception: " + e);
        }
        return lyric;
    }

    /**
     * Every line, including the last, is followed by a newline. For example, a file containing
     * "a\nb" returns "a\nb\n". Closing the reader also closes the stream passed in.
     */
    private static String readStreamAsText(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        StringBuilder builder = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line).append("\n");
        }

        bufferedReader.close();

        return builder.toString();
    }

    /**
     * Re-finds the current song, then marks only that entry as modified so the adapter can show it
     * as playing. When snapToIndicator is set, the method searches the adapter's groups for the
     * first modified child and selects it. updateCurrentIndex runs even on an empty list, where it
     * resets the index and saves the last song.
     */
    public final void refreshPlayIndicator(boolean snapToIndicator) {

        updateCurrentIndex();

        int newIndex = currentIndex;

        if (playlist.isEmpty()) {
            return;
        }

        try {
            for (PackageSong packageSong : playlist) {
                packageSong.modified = false;
            }
            playlist.get(newIndex).modified = true;
            PlaylistAdapter playlistAdapter = PlaylistAggregator.instance.adapter;
            playlistAdapter.notifyDataSetChanged();

            if (snapToIndicator) {
                PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
                for (int i = 0, groupCount = adapter.getGroupCount(); i < groupCount; i++) {
                    for (int j = 0, childCount = adapter.getChildrenCount(i); j < childCount; j++) {
                        PackageSong packageSong = (PackageSong) adapter.getChild(i, j);
                        if (packageSong.modified) {
                            PlaylistAggregator.instance.playlistView.setSelectedChild(i, j, true);
                            return;
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("Playlist", "updatePlayIndicator - ArrayIndexOutOfBoundsException - newIndex: " + newIndex);
        }
    }

    /**
     * Returns the current entry, or null when the index is out of range or the playlist is null.
     */
    public final PackageSong getCurrentSongItem() {
        PackageSong currentSong = null;
        try {
            currentSong = playlist.get(currentIndex);
        }
        catch (Exception e) {
            Log.e("Playlist", "getCurrentSongItem - e: " + e);
        }
        return currentSong;
    }

    /**
     * Finds the insertion point: the first MyMusic entry, or, if there is none, the first entry
     * from a package other than this app's, or the end. Items are walked in reverse and each is
     * inserted at that same index, so the inserted block keeps the input order. For example, [A,
     * B] inserts B and then A, giving A, B.
     */
    public final void insertRewardSongs(List<PlaylistItem> list) {
        if (list.size() == 0) {
            return;
        }

        final int playlistSztotalPlaylistSzee = playlist.size();

        int myMusicIndex = 0;
        for (; myMusicIndex < playlistSztotalPlaylistSzee; myMusicIndex++) {
            String pkg = playlist.get(myMusicIndex).packageName;
            if ("MyMusic".equals(pkg)) {
                break;
            }
        }

        if (myMusicIndex == playlistSztotalPlaylistSzee) {
            for (myMusicIndex = 0; myMusicIndex < playlistSztotalPlaylistSzee; myMusicIndex++) {
                String pkg = playlist.get(myMusicIndex).packageName;
                if (!packageName.equals(pkg)) {
                    break;
                }
            }
        }

        final String MY_MUSIC = "MyMusic";
        for (int i = list.size() - 1; i >= 0; --i) {
            PlaylistItem item = list.get(i);

            PackageSong playlistItem = null;
            // Only search results of the two recognised types are turned into MyMusic entries.
            // Their "Type_" titles are what readUserAddData later filters on.
            if (item.type == ResultType.TYPE_EMU_APP) {
                playlistItem = new PackageSong(MY_MUSIC, "Type_EMUApp",
                        item.title, true, false, 0, item.url);
            } else if (item.type == ResultType.TYPE_SOUNDCLOUD) {
                playlistItem = new PackageSong(MY_MUSIC, "Type_SoundCloud",
                        item.title, true, false, 0, item.url);
            }

            if (playlistItem != null) {
                playlistItem.artist = item.artworkUrl;
                playlistItem.album = item.appstoreUrl;
                setPlaylistItemType(playlistItem);

                // An item is skipped when any playlist entry already has the same URI, so repeated
                // searches do not add duplicates.
                boolean foundSame = false;
                int tempTotalPlaylistSze = playlist.size();
                for (int j = 0; j < tempTotalPlaylistSze; j++) {
                    if (playlistItem.songUri.equals(playlist.get(j).songUri)) {
                        foundSame = true;
                        break;
                    }
                }
                if (!foundSame) {
                    playlist.add(myMusicIndex, playlistItem);
                }
            }
        }
    }

    /**
     * Moves every own-package entry out of playlist into ownPackageSongs. It must run before
     * findOwnPackageMatch, which iterates that list.
     */
    public final void collectOwnPackageSongs() {
        ownPackageSongs = new ArrayList<PackageSong>();
        Iterator<PackageSong> playlistIterator = playlist.iterator();
        while (playlistIterator.hasNext()) {
            PackageSong packageSong = playlistIterator.next();
            if (packageName.equals(packageSong.packageName)) {
                ownPackageSongs.add(packageSong);
                playlistIterator.remove();
            }
        }
    }

    /**
     * Matches on the duration field, which holds the server id for http server items and for
     * default-album songs set in composePlayList. It returns the first own song with an equal
     * value. SoundCloud URLs never match.
     */
    public final PackageSong findOwnPackageMatch(PackageSong remoteMatch) {
        if (SoundCloudUrlUtils.isSoundCloudUrl(remoteMatch.songUri)) {
            return null;
        }
        Iterator<PackageSong> ownItemsIterator = ownPackageSongs.iterator();
        while (ownItemsIterator.hasNext()) {
            PackageSong ownItem = ownItemsIterator.next();

            if (ownItem.duration == remoteMatch.duration) {
                return ownItem;
            }
        }
        return null;
    }

    /**
     * Marks the song playable and typed, then inserts it just after the leading run of own-package
     * entries. For example, [own, own, x] gets it at index 2. When every entry is own-package, or
     * the list is empty, it is appended at the end.
     */
    public final void addSongToPlaylist(PackageSong packageSong) {
        packageSong.playable = true;
        setPlaylistItemType(packageSong);
        int currentIndex = 0;
        int listSize = playlist.size();
        int posToInsert = 0;
        for (; currentIndex< listSize; currentIndex++) {
            String ownPackageName = packageName;
            if (!ownPackageName.equals(playlist.get(currentIndex).packageName)) {
                posToInsert = currentIndex;
                break;
            }
        }
        if (currentIndex == listSize) {
            playlist.add(packageSong);
        } else {
            playlist.add(posToInsert, packageSong);
        }
    }

    /**
     * Stores the remembered last song under three keys with apply, which writes in the background.
     * Null values are saved as they are.
     */
    private void saveLastSongToPref() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_last_song_package", lastSongPackage);
        editor.putString("pref_last_song_name", lastSongName);
        editor.putString("pref_last_song_uri", lastSongUri);
        editor.apply();
    }

    /**
     * Restores the last song. When nothing was saved, the package defaults to this app's package,
     * the name to an empty string and the URI to null.
     */
    public final void loadLastSongFromPref() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        lastSongPackage = preferences.getString("pref_last_song_package", packageName);
        lastSongName = preferences.getString("pref_last_song_name", "");
        lastSongUri = preferences.getString("pref_last_song_uri", null);
    }
}
