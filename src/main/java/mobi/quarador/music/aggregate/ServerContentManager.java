/*
 * Coordinates syncing the server playlist into the local library through one lazily created shared
 * instance. fetchServerContent requests the playlist JSON, which S3ContentCallback parses into
 * songList before calling downloadNextSong. Songs are handled one at a time at currentIndex: each
 * is skipped, reused from a local backup, or sent to DownloadContentService, whose
 * DownloadStatusEvent arrives in onEventServerContentCompleted, advances or retries the index, and
 * calls downloadNextSong again. When the index reaches serverSongCount, completeDownloadIfDone
 * records the server version and clears the sync flags. preferences and context are public and
 * assigned by callers; the methods here dereference them without checks.
 */
package mobi.quarador.music.aggregate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.request.JsonObjectRequest;

import quarador.android.a083seankingston.R;

import java.util.List;

import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.DownloadStatusEvent;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.util.FavoriteManager;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.network.ServerSettings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerContentManager {

    /**
     * Created on the first getInstance call; peekInstance returns null until then.
     */
    private static ServerContentManager instance;
    public SharedPreferences preferences;
    public Context context;
    public String account;
    public List<PackageSong> songList;
    public boolean downloadActive;

    /**
     * Raw playlist JSON from the last fetch, read by getServerContentVersion.
     */
    String contentJson;
    /**
     * Parsed server version, stored as the client version when the sync completes.
     */
    int serverVersion;
    String contentVersion;
    int songDownloaded;
    int songSkipped;
    int serverSongCount;
    /**
     * Index into songList of the song currently being handled; the sync is done once it reaches
     * serverSongCount.
     */
    int currentIndex;
    /**
     * Failed download attempts for the current song; reset to 0 whenever the index advances.
     */
    int retryCount;

    private static String manualSyncKey = "PREF_MANUAL_SYNC";
    public static String clientContentVersionKey = "CLIENT_CONTENT_VERSION";
    public static String newPlaylistNotificationKey = "NEW_PLAYLIST_NOTIFICATION";
    public static String localYoutubeDataPrefix = "LOCAL_YOUTUBE_DATA_";
    public static String localTwitterDataPrefix = "LOCAL_TWITTER_DATA_";
    public static String localFacebookDataPrefix = "LOCAL_FACEBOOK_DATA_";
    public static String localInstagramDataPrefix = "LOCAL_INSTAGRAM_DATA_";
    public static String localYoutubeSocialDataPrefix = "LOCAL_YOUTUBE_SOCIAL_DATA_";

    public static ServerContentManager peekInstance() {
        ServerContentManager ref = instance;
        return ref;
    }

    public static ServerContentManager getInstance() {
        if (instance == null) {
            instance = new ServerContentManager();
        }
        return instance;
    }

    private ServerContentManager() {
    }

    /**
     * Sets the adapter's syncing flag so the list redraws in its syncing state; it does nothing
     * when no adapter exists.
     */
    public static void refreshListView() {
        PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
        if (adapter != null) {
            adapter.syncing = true;
            adapter.notifyDataSetChanged();
        }
    }

    public final boolean isManualSync() {
        return this.preferences.getBoolean(manualSyncKey, false);
    }

    public final void setManualSync(boolean bValue) {
        this.preferences.edit().putBoolean(manualSyncKey, bValue).commit();
    }

    /**
     * Returns 0 when contentJson is empty, content_version is missing, or it is not numeric; e.g.
     * "12" gives 12. It also stores the raw string in contentVersion.
     */
    public final int getServerContentVersion() {
        int serverVersion = 0;
        if (!TextUtils.isEmpty(contentJson)) {
            try {
                JSONObject jsonObject = new JSONObject(contentJson);
                contentVersion = jsonObject.getString("content_version");
                serverVersion = Integer.valueOf(contentVersion);
            } catch (JSONException e) {
                Log.e("ServerContent", "getServerContentVersion - JSONException: " + e);
                serverVersion = 0;
            } catch (Exception e2) {
                Log.e("ServerContent", "getServerContentVersion - Exception: " + e2);
                serverVersion = 0;
            }
        }
        return serverVersion;
    }

    /**
     * The song is always added to the playlist, but the adapter is only reloaded and the playlist
     * only marked composed when an adapter exists.
     */
    private static void updatePlaylistForServer(PackageSong backupSong) {
        PlaylistManager.peekInstance().addSongToPlaylist(backupSong);
        PlaylistAdapter playListAdapter = PlaylistAggregator.instance.adapter;
        if (playListAdapter != null) {
            playListAdapter.setItems(PlaylistManager.peekInstance().playlist);
            PlaylistManager.peekInstance().refreshPlayIndicator(false);
            PlaylistManager.peekInstance().composed = true;
        }
    }

    public final void setNewPlaylistNotification(boolean enabled) {
        this.preferences.edit().putBoolean(newPlaylistNotificationKey, enabled).apply();
    }

    /**
     * Advances the chain by one step, which either finishes the sync, skips the current song, or
     * starts one download service request whose result comes back through
     * onEventServerContentCompleted. Skips call back into this method recursively, so when offline
     * every remaining song is skipped in one nested call sequence until completion.
     */
    final void downloadNextSong() {
        new StringBuilder("downloadMainAddMusic - serverSongCount: ").append(serverSongCount).append(", songDownloaded: ").append(
                songDownloaded).append(", songSkipped: ").append(songSkipped);
        if (!completeDownloadIfDone()) {
            if (!SysApplication.getInstance().isNetworkConnected()) {
                songSkipped += 1;
                skipToNextSong();
            } else {
                PackageSong packageSong = songList.get(currentIndex);
                if (!isManualSync()) {
                    // Reuse a locally backed-up copy when it is at least as new as the server's
                    PackageSong backupSong = PlaylistManager.peekInstance().findOwnPackageMatch(packageSong);
                    if (backupSong != null) {
                        new StringBuilder("backupSong - id: ").append(backupSong.duration).append(
                                ", name: ").append(
                                backupSong.song).append(", modify_version: ").append(
                                backupSong.modifyVersion);
                        // For example, a backup at modify version 3 is reused when the server has
                        // 3 or 2, but the song is downloaded again when the server has 4.
                        // Non-numeric versions throw NumberFormatException.
                        int serverVersion = Integer.valueOf(packageSong.serverModifyVersion);
                        if (Integer.valueOf(backupSong.modifyVersion) >= serverVersion) {
                            updatePlaylistForServer(backupSong);
                            songSkipped += 1;
                            skipToNextSong();
                            return;
                        }
                    }
                }

                Intent intent = new Intent(context, DownloadContentService.class);
                intent.putExtra("CONTENT_SONG_ALBUM", packageSong.title);
                intent.putExtra("CONTENT_SONG_NAME", packageSong.song);
                // coverUrl and duration both carry the server's app_song_id, as text and as a
                // number.
                intent.putExtra("CONTENT_SONG_INDEX", packageSong.coverUrl);
                intent.putExtra("CONTENT_SONG_PATH", packageSong.songUri);
                intent.putExtra("CONTENT_SONG_ID", String.valueOf(packageSong.duration));
                intent.putExtra("CONTENT_LYRIC_PATH", packageSong.lyricPath);
                intent.putExtra("CONTENT_SERVER_MODIFY_VERSION", packageSong.serverModifyVersion);
                intent.putExtra("CONTENT_TYPE", packageSong.contentType);
                intent.setAction("mobi.quarador.music.standard.DOWNLOAD");
                context.startService(intent);
            }
        }
    }

    /**
     * Moves to the next song with a fresh retry count and re-enters downloadNextSong.
     */
    private void skipToNextSong() {
        currentIndex = currentIndex + 1;
        retryCount = 0;
        downloadNextSong();
    }

    // Finishes the sync once every server song has been handled
    private boolean completeDownloadIfDone() {
        // For example, with 3 server songs the sync finishes once currentIndex reaches 3.
        if (currentIndex < serverSongCount) {
            return false;
        }

        PlaylistManager.peekInstance().updateSongTypes();
        PlaylistManager.peekInstance().composed = true;

        PlaylistAggregator.instance.startMusicService();

        FavoriteManager.getInstance(context).syncAccount(this.preferences.getString("userAccount", ""));

        // Saving the server version as the client version means a later fetch with the same
        // version does not resync unless manual sync is set.
        int localVersion = serverVersion;
        this.preferences.edit().putInt(clientContentVersionKey, localVersion).apply();

        setNewPlaylistNotification(true);
        downloadActive = false;
        // Clears the manual flag, so the next fetch again needs a newer server version.
        setManualSync(false);

        PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
        if (adapter != null) {
            adapter.syncing = false;
            adapter.notifyDataSetChanged();
        }


        return true;
    }

    /**
     * Does nothing when offline. Otherwise it fills the URL template's %%env%% and %%appName%%
     * placeholders, where appName is the package name's last segment (e.g. "com.example.app" gives
     * "app"), and queues a JSON request handled by S3ContentCallback.
     */
    public final void fetchServerContent() {
        String replaceAll;
        if (SysApplication.getInstance().isNetworkConnected()) {
            String envName = SysApplication.getEnvName();
            String packageName = this.context.getPackageName();
            String appName = packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());

            replaceAll = ServerSettings.url("outside", this.context.getString(R.string.playlist_s3_download_url).replace("%%env%%", envName).replace("%%appName%%", appName));
            JsonObjectRequest request = new JsonObjectRequest(replaceAll, new S3ContentCallback(this));
            SysApplication.getInstance().getRequestQueue(this.context).add(request);
        }
    }

    /**
     * Receives each download result on the main thread and is the only place shown that moves the
     * chain forward after a service download. An exception here is logged, and no further download
     * is started for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventServerContentCompleted(DownloadStatusEvent event) {
        String album = event.album;
        String songName = event.songName;
        String songIndex = event.songIndex;
        String songPath = event.songPath;
        String filePath = event.filePath;
        String songId = event.songId;
        String lyricFilePath = event.lyricFilePath;
        String serverModifyVersion = event.serverModifyVersion;
        boolean isValid = event.valid;

        new StringBuilder("onEventServerContentCompleted - isValid: ").append(isValid).append(
                ", album: ").append(album).append(
                ", songName: ").append(songName).append(
                ", songIndex: ").append(songIndex).append(
                ", songPath: ").append(songPath).append(
                ", filePath: ").append(filePath).append(
                ", songId: ").append(songId).append(
                ", lyricFilePath: ").append(lyricFilePath).append(
                ", serverModifyVersion: ").append(serverModifyVersion);
        try {
            if (isValid) {
                int size = songList.size();
                // Results arriving when the index is already past the list are ignored and do not
                // advance the chain.
                if (currentIndex < size) {
                    PackageSong packageSong = songList.get(currentIndex);
                    // SoundCloud entries are matched by URL and keep their remote URI; other songs
                    // are matched by numeric id and get the downloaded file path.
                    if (SoundCloudUrlUtils.isSoundCloudUrl(packageSong.songUri)) {
                        if (!TextUtils.isEmpty(songPath) && songPath.equals(packageSong.songUri)) {
                            packageSong.songUri = songPath;
                            packageSong.lyricPath = lyricFilePath;
                            packageSong.modifyVersion = serverModifyVersion;
                            updatePlaylistForServer(packageSong);
                        }
                    } else {
                        if (packageSong.duration == Integer.valueOf(songId)) {
                            packageSong.filePath = filePath;
                            packageSong.lyricPath = lyricFilePath;
                            packageSong.modifyVersion = serverModifyVersion;
                            updatePlaylistForServer(packageSong);
                        }
                    }

                    // The song counts as downloaded and the index advances even when neither match
                    // above succeeded.
                    songDownloaded = songDownloaded + 1;
                    currentIndex = currentIndex + 1;
                    retryCount = 0;
                    downloadNextSong();
                }
            } else {
                retryCount = retryCount + 1;
                // Failures 1 to 5 retry the same song, and the sixth consecutive failure skips it
                // with a toast; that is six attempts in all.
                if (retryCount <= 5) {
                    downloadNextSong();
                } else {
                    retryCount = 0;
                    songDownloaded = songDownloaded + 1;
                    currentIndex = currentIndex + 1;
                    ToastUtils.makeCustomToast(context, "Can't download file, skip song", 1).show();
                    downloadNextSong();
                }
            }
        } catch (Exception ex) {
            Log.e("ServerContent", "onEventServerContentCompleted - ex: " + ex);
        }
    }

    /**
     * Stores each entry under indexed keys, e.g. LOCAL_YOUTUBE_DATA_title0 and
     * LOCAL_YOUTUBE_DATA_title1, then writes list_size. An empty list writes nothing, and keys
     * from an earlier, longer list stay in place beyond the new list_size.
     */
    final void saveWebVideoList(List<WebVideoItem> linkItemList) {
        int listSize = linkItemList.size();
        if (listSize != 0) {
            SharedPreferences.Editor editor = this.preferences.edit();
            for (int i = 0; i < listSize; i++) {
                WebVideoItem item = linkItemList.get(i);
                editor.putString(localYoutubeDataPrefix + "keyId" + i, item.keyId);
                editor.putString(localYoutubeDataPrefix + "title" + i, item.title);
                editor.putString(localYoutubeDataPrefix + "content" + i, item.content);
                editor.putString(localYoutubeDataPrefix + "type" + i, item.type);
            }
            editor.putInt(localYoutubeDataPrefix + "list_size", listSize);
            editor.apply();
        }
    }
}
