package mobi.quarador.music.aggregate.listview;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import quarador.android.a083seankingston.R;

import java.io.File;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

// Referenced classes of package mobi.quarador.music.aggregate.listview:
//            PlaylistAdapter

final class PlaylistAdapter$9
    implements android.view.View.OnClickListener
{

    final PlaylistAdapter adapter;
    final AlertDialog dialog;

     PlaylistAdapter$9(PlaylistAdapter playlistadapter, AlertDialog alertdialog)
    {
        super();
        adapter = playlistadapter;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog closes in every case, online or not.
        dialog.dismiss();
        ServerContentManager servercontentmanager = ServerContentManager.peekInstance();
        // Offline: only a toast is shown, and no file is deleted.
        if(!SysApplication.getInstance().isNetworkConnected())
        {
            ToastUtils.makeCustomToast(servercontentmanager.context, servercontentmanager.context.getString(R.string.no_internet), 1).show();
        } else
        {
            ServerContentManager.refreshListView();
            servercontentmanager.setManualSync(true);
            // Delete the downloaded song and lyric files of the current package
            PlaylistManager playlistmanager = PlaylistManager.peekInstance();
            // Only files of currentPackageName are deleted. The PackageSong entries stay in the
            // playlist.
            for(PackageSong packagesong : playlistmanager.playlist)
            {
                if(playlistmanager.packageName.equals(packagesong.packageName))
                {
                    String filePath = packagesong.filePath;
                    // Null or empty paths are skipped.
                    if(!TextUtils.isEmpty(filePath))
                    {
                        // A failed delete is not acted on, and the loop goes on.
                        boolean deleted = new File(filePath).delete();
                        (new StringBuilder("removePackageRealSongs - song - deleted: ")).append(deleted).append(", filePath: ").append(filePath);
                    }
                    String lyricPath = packagesong.lyricPath;
                    if(!TextUtils.isEmpty(lyricPath))
                    {
                        boolean deleted = new File(lyricPath).delete();
                        (new StringBuilder("removePackageRealSongs - lyric - deleted: ")).append(deleted).append(", lyricPath: ").append(lyricPath);
                    }
                }
            }
            // Starts only after the package's files have been deleted.
            servercontentmanager.fetchServerContent();
        }
        // Analytics are recorded even when offline.
        AnalyticsEvents.getInstance().calcDataValue("sync_now", "1");
        AnalyticsEvents.getInstance().sendPlaylistSync();
    }
}
