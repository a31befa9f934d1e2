/*
 * Fetches a song file and an optional lyric file into the app's internal files folder and reports
 * the outcome on the default EventBus as a DownloadStatusEvent. onStartCommand reads the request
 * extras and decides which parts really need fetching. It starts each fetch through startDownload.
 * Every part that finishes, is already on disk or needs no fetch adds one to completedCount.
 * notifyIfComplete posts a valid event once that count reaches two, and a failed download or an
 * IOException posts an invalid event with empty fields. The counters, flags and file fields live
 * on the service instance and are reset by each start command.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.toolbox.FileDownloader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import mobi.quarador.music.aggregate.SoundCloudUrlUtils;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.DownloadStatusEvent;

public class DownloadContentService extends Service {

    private String songName;
    private String songPath;
    private String album;
    private String songIndex;
    private String songId;
    private String lyricPath;
    private String serverModifyVersion;
    private String contentType;
    /**
     * Target files for the current request. Null means that part is not stored locally, and
     * notifyIfComplete then reports an empty path for it.
     */
    File songFile;
    File lyricFile;
    /**
     * Set after the first failure event, so a second failing download in the same request neither
     * posts again nor repeats the deletes.
     */
    boolean postFailed;

    /**
     * Number of finished parts, song and lyric; two means the request is complete.
     */
    int completedCount;

    /**
     * Created anew for each request on the application's shared request queue.
     */
    private FileDownloader downloader;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests with any other action are ignored, and every path returns START_NOT_STICKY, so
        // the system does not restart the service.
        if (intent.getAction().equals("mobi.quarador.music.standard.DOWNLOAD")) {
            album = intent.getStringExtra("CONTENT_SONG_ALBUM");
            songName = intent.getStringExtra("CONTENT_SONG_NAME");
            songIndex = intent.getStringExtra("CONTENT_SONG_INDEX");
            songPath = intent.getStringExtra("CONTENT_SONG_PATH");
            songId = intent.getStringExtra("CONTENT_SONG_ID");
            lyricPath = intent.getStringExtra("CONTENT_LYRIC_PATH");
            serverModifyVersion = intent.getStringExtra("CONTENT_SERVER_MODIFY_VERSION");
            contentType = intent.getStringExtra("CONTENT_TYPE");

            // Both a name and a song source are required; otherwise nothing is done and no event
            // is posted.
            if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(songPath)) {
                // Content types "2" and "3", and any source the SoundCloud helper recognizes, are
                // kept as a URL instead of being downloaded.
                boolean justUrl = "2".equals(contentType) || "3".equals(contentType);

                if (SoundCloudUrlUtils.isSoundCloudUrl(songPath)) {
                    justUrl = true;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("songName: ");
                sb.append(songName);
                sb.append(", songDownloadPath: ");
                sb.append(songPath);
                sb.append(", lyricDownloadPath: ");
                sb.append(lyricPath);
                sb.append(", serverModifyVersion: ");
                sb.append(serverModifyVersion);
                sb.append(", justUrl: ");
                sb.append(justUrl);

                // Reset per request so the count and the failure flag from an earlier request do
                // not carry into this one.
                completedCount = 0;
                postFailed = false;
                // A URL-only song counts as its part already done. With no lyric either, the count
                // reaches two here and a valid event is posted with empty file paths. The method
                // then returns before any downloader is created.
                if (justUrl) {
                    completedCount++;

                    if (TextUtils.isEmpty(lyricPath)) {
                        lyricFile = null;
                        completedCount++;
                    }

                    if (notifyIfComplete()) {
                        return START_NOT_STICKY;
                    }
                }
                // Cleared so a request that gets past the early check starts without file
                // references from the previous request.
                songFile = null;
                lyricFile = null;

                RequestQueue requestQueue = SysApplication.getInstance().getRequestQueue(this);
                downloader = new FileDownloader(requestQueue);
                try {
                    // The local name joins the source's last path segment with the song id, e.g. a
                    // source ending in track.mp3 with id 42 becomes track.mp3_42 in the files
                    // folder. An existing file counts as done without a new download.
                    if (!justUrl) {
                        // Set songFile for this intent then startDownload and set callback
                        songFile = new File(getFilesDir(), new File(songPath).getName() + "_" + songId);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("doDownloadTask - songFile: ");
                        sb2.append(songFile);
                        if (songFile.exists()) {
                            completedCount++;
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("doDownloadTask - songFileExist - songFile: ");
                            sb3.append(songFile);
                        } else {
                            // getCanonicalPath can throw IOException, which the catch below turns
                            // into an invalid event.
                            startDownload(songFile.getCanonicalPath(), songPath, new Listener<Void>() {

                                @Override
                                public final void onSuccess(Void obj) {
                                    // Adds the song part, then checks whether the lyric part is
                                    // already done, so the two downloads may finish in either
                                    // order.
                                    completedCount++;
                                    notifyIfComplete();
                                }

                                @Override
                                public final void onProgressChange(long totalBytes, long downloadedBytes) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("downloadMusic - progress: ");
                                    sb.append(String.format(Locale.US, "%.2f%%", new Object[]{Float.valueOf((((float) downloadedBytes) * 100.0f) / ((float) totalBytes))}));
                                }

                                @Override
                                public final void onError(NetroidError volleyError) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("postDownloadFailEvent - alreadyPostFail: ");
                                    sb.append(postFailed);
                                    // Both local files are removed, including a lyric that may
                                    // already have completed, so no half-finished pair is left
                                    // behind. The event carries empty fields with valid set to
                                    // false.
                                    if (!postFailed) {
                                        if (songFile != null && songFile.exists()) {
                                            songFile.delete();
                                        }
                                        if (lyricFile != null && lyricFile.exists()) {
                                            lyricFile.delete();
                                        }
                                        DownloadStatusEvent downloadStatusEvent = new DownloadStatusEvent("", "", "", "", "", "", "", "");
                                        downloadStatusEvent.valid = false;
                                        EventBus.getDefault().post(downloadStatusEvent);
                                        postFailed = true;
                                    }
                                }
                            });
                        }
                    }

                    // The lyric is fetched whenever a lyric path exists, whether or not the song
                    // is URL-only, and it uses the same naming scheme as the song file.
                    if (!TextUtils.isEmpty(lyricPath)) {
                        // Set lyricFile for this intent then startDownload and set callback
                        lyricFile = new File(getFilesDir(), new File(lyricPath).getName() + "_" + songId);

                        startDownload(lyricFile.getCanonicalPath(), lyricPath, new Listener<Void>() {

                            @Override
                            public final void onSuccess(Void obj) {
                                completedCount++;
                                notifyIfComplete();
                            }

                            // Same failure handling as the song download. postFailed is shared, so
                            // whichever download fails first posts the event.
                            @Override
                            public final void onError(NetroidError volleyError) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("postDownloadFailEvent - alreadyPostFail: ");
                                sb.append(postFailed);
                                if (!postFailed) {
                                    if (songFile != null && songFile.exists()) {
                                        songFile.delete();
                                    }
                                    if (lyricFile != null && lyricFile.exists()) {
                                        lyricFile.delete();
                                    }
                                    DownloadStatusEvent downloadStatusEvent = new DownloadStatusEvent("", "", "", "", "", "", "", "");
                                    downloadStatusEvent.valid = false;
                                    EventBus.getDefault().post(downloadStatusEvent);
                                    postFailed = true;
                                }
                            }
                        });
                    } else {
                        // With no lyric path the lyric part counts as done.
                        completedCount++;
                        // When the song file was already on disk, this second increment reaches
                        // two and posts the valid event at once.
                        notifyIfComplete();
                    }

                } catch (IOException e) {
                    // Reached when a canonical path cannot be resolved. Unlike the download
                    // errors, this does not set postFailed.
                    Log.e("DownloadContentService", "doDownloadTask - Exception - ex: " + e);

                    DownloadStatusEvent downloadStatusEvent = new DownloadStatusEvent("", "", "", "", "", "", "", "");
                    downloadStatusEvent.valid = false;
                    EventBus.getDefault().post(downloadStatusEvent);
                }
            }

        }
        return START_NOT_STICKY;
    }

    /**
     * Queues the download of originalUrl to downloadedFilePath; the callers here do not keep the
     * returned controller.
     */
    private FileDownloader.DownloadController startDownload(String downloadedFilePath, String originalUrl, Listener<Void> callback) {
        return this.downloader.add(downloadedFilePath, originalUrl, callback);
    }

    /**
     * Once both parts are done, posts a valid event with the request's metadata and local file
     * paths and returns true; otherwise returns false without posting. A part that has no local
     * file gets an empty path string.
     */
    final boolean notifyIfComplete() {
        if (completedCount >= 2) {
            String songFilePath = "";
            String lyricFilePath = "";

            if (songFile != null) {
                songFilePath = songFile.getPath();
            }

            if (lyricFile != null) {
                lyricFilePath = lyricFile.getPath();
            }

            DownloadStatusEvent downloadStatusEvent = new DownloadStatusEvent(album, songName, songIndex, songPath, songFilePath, songId, lyricFilePath, serverModifyVersion);
            downloadStatusEvent.valid = true;
            EventBus.getDefault().post(downloadStatusEvent);
            return true;
        }

        return false;
    }

}
