/*
 * Handles the playlist JSON fetched by ServerContentManager. It stores the raw JSON and reads the
 * server content version. When that version is newer than the one saved locally, or a manual sync
 * is pending, it rebuilds the manager's songList and saves the web-video and social links to
 * preferences. If any songs were parsed, it resets the manager's counters and starts the
 * sequential song download chain through downloadNextSong.
 */
package mobi.quarador.music.aggregate;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;

final class S3ContentCallback extends Listener<JSONObject> {
    final ServerContentManager outer;

    S3ContentCallback(final ServerContentManager outer) {
        super();
        this.outer = outer;
    }
    @Override
    public final void onSuccess(JSONObject obj) {
        JSONObject response = (JSONObject) obj;

        // The raw JSON is saved synchronously with commit and cached in contentJson before any
        // version check, so it is kept even when no sync follows.
        outer.preferences.edit().putString("resource_string", response.toString()).commit();
        outer.contentJson = response.toString();
        if (!TextUtils.isEmpty(outer.contentJson)) {
            // getServerContentVersion also fills outer.contentVersion and yields 0 when the
            // version is missing or not numeric.
            outer.serverVersion = outer.getServerContentVersion();
            int localVersion = outer.preferences.getInt(ServerContentManager.clientContentVersionKey, 0);
            // For example, server 7 against local 5 syncs, while 5 against 5 syncs only when the
            // manual-sync flag is set.
            if (outer.serverVersion > localVersion || outer.isManualSync()) {
                try {
                    JSONObject playlist = new JSONObject(outer.contentJson);
                    String artist = playlist.getString("artist");
                    String album = playlist.getString("album");
                    new StringBuilder("version: ").append(outer.contentVersion).append(", artist: ").append(artist).append(", album: ").append(album);
                    // The list and count are cleared first, so a parse failure below leaves the
                    // song count at 0 and no download starts.
                    outer.songList.clear();
                    outer.serverSongCount = 0;
                    JSONArray playList = playlist.getJSONArray("song_list");
                    int len = playList.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject song = playList.getJSONObject(i);
                        String songName = song.getString("song_name");
                        String appSongId = song.getString("app_song_id");
                        String songPath = song.getString("song_path");
                        String lyricPath = song.getString("android_lyric_path");
                        String modifyVersion = song.getString("modify_version");
                        String contentType = song.getString("content_type");

                        PackageSong packageSong = new PackageSong(outer.account, album, songName, true, false, 0, songPath);
                        if (appSongId != null) {
                            // app_song_id is parsed as the numeric song id and kept in duration,
                            // and also kept as a string in coverUrl; downloadNextSong sends both
                            // to the download service. A non-numeric id throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            packageSong.duration = Integer.valueOf(appSongId);
                            packageSong.coverUrl = appSongId;
                        }
                        packageSong.lyricPath = lyricPath;
                        packageSong.serverModifyVersion = modifyVersion;
                        packageSong.contentType = contentType;

                        outer.songList.add(packageSong);
                    }

                    // The count is only set once every song has parsed; a JSONException after this
                    // point, such as a missing social_list, still lets the download start.
                    outer.serverSongCount = outer.songList.size();
                    // The stored list size is zeroed first, so an empty webvideo array leaves it
                    // at 0, because saveWebVideoList writes nothing for an empty list.
                    outer.preferences.edit().putInt(ServerContentManager.localYoutubeDataPrefix + "list_size", 0).apply();
                    JSONObject socialList = playlist.getJSONObject("social_list");

                    JSONArray webvideoList = socialList.getJSONArray("webvideo");
                    int listLen = webvideoList.length();

                    ArrayList<WebVideoItem> linkList = new ArrayList<>();
                    for (int i = 0; i < listLen; i++) {
                        JSONObject webvideo = webvideoList.getJSONObject(i);
                        WebVideoItem webvideoItem = new WebVideoItem();
                        webvideoItem.keyId = webvideo.getString("webvideo_keyid");
                        webvideoItem.title = webvideo.getString("webvideo_title");
                        webvideoItem.content = webvideo.getString("webvideo_content");
                        webvideoItem.type = webvideo.getString("webvideo_type");
                        linkList.add(webvideoItem);
                    }
                    outer.saveWebVideoList(linkList);

                    String twitter = socialList.getJSONObject("twitter").getString("twitter_link");
                    String facebook = socialList.getJSONObject("facebook").getString("facebook_link");
                    String instagram = socialList.getJSONObject("instagram").getString("instagram_link");
                    String youtube = socialList.getJSONObject("youtube").getString("youtube_link");

                    SharedPreferences.Editor editor = outer.preferences.edit();

                    // The social links are stored under the bare prefix constants as keys, with no
                    // suffix.
                    editor.putString(ServerContentManager.localTwitterDataPrefix, twitter);
                    editor.putString(ServerContentManager.localFacebookDataPrefix, facebook);
                    editor.putString(ServerContentManager.localInstagramDataPrefix, instagram);
                    editor.putString(ServerContentManager.localYoutubeSocialDataPrefix, youtube);

                    editor.apply();
                } catch (JSONException e) {
                    Log.e("ServerContent", "parseServerContent - JSONException: " + e);
                }

                if (outer.serverSongCount > 0) {
                    // Marks the sync as running and flags the list adapter as syncing before the
                    // first download.
                    outer.downloadActive = true;
                    ServerContentManager.refreshListView();
                    PlaylistManager.peekInstance().collectOwnPackageSongs();
                    SysApplication.getInstance().playerModel.setAlbumCount(outer.songList.size());
                    outer.songSkipped = 0;
                    outer.songDownloaded = 0;
                    // The chain always restarts from the first song, with skipped, downloaded and
                    // retry counters at zero.
                    outer.currentIndex = 0;
                    outer.retryCount = 0;
                    outer.downloadNextSong();
                }
            }
        }
    }

    @Override
    public final void onError(NetroidError error) {
        // A failed fetch is only logged; no sync state changes.
        Log.e("ServerContent", "fetchS3Content - NetroidError: " + error);
    }

}
