package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import quarador.android.a083seankingston.R;

@RunWith(RobolectricTestRunner.class)
public class ArticonActivityTest {

    @Test
    public void aRedeemedStickerPackIsDownloadedUnpackedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ShopTestSupport.signIn(40);
        ShopTestSupport.post("/EMS/redeem", "itemid", "12");
        Intent open = new Intent(app, DetailActivityNew.class).putExtra("rewardToDetail", ShopTestSupport.item("/EMS/uilist", "12"));
        DetailActivityNew detail = Robolectric.buildActivity(DetailActivityNew.class, open).setup().get();
        detail.findViewById(R.id.detail_redeem_button).performClick();

        // The phone's download manager: fetch the queued link into its destination, then report it done.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(detail.downloadId));
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId));
        ShopTestSupport.await(() -> true);

        Intent stickers = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticonActivity.class.getName(), stickers.getComponent().getClassName());
        ArticonActivity activity = Robolectric.buildActivity(ArticonActivity.class, stickers).setup().get();
        ShopTestSupport.await(() -> pageGrid(activity) != null);
        assertEquals(4, pageGrid(activity).getAdapter().getCount());
    }

    /** The sticker grid of the page the pack opened on (page 1; page 0 holds the recent ones). */
    static GridView pageGrid(ArticonActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("val") == 1 && f.getView() != null) return f.getView().findViewById(R.id.sticker_grid);
        }
        return null;
    }
}
