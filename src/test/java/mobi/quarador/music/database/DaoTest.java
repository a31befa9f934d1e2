/*
 * Round-trips rows through the app's DAOs. Rewards go in as field maps, are read back and have
 * their download state updated, and a batch with one bad value stores nothing. Chat-head positions
 * and checked download links are written straight through the database helpers and read back
 * through the DAOs.
 */
package mobi.quarador.music.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.database.model.RewardItem;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Map<String, Object> reward(String name, String heart) {
        Map<String, Object> m = new HashMap<>();
        m.put("item_name", name);
        m.put("item_info", name + " info");
        m.put("reward_link", "http://127.0.0.1:8480/img/" + name + ".png");
        m.put("item_detail", name + " detail");
        m.put("item_heart", heart);
        return m;
    }

    @Test
    public void rewardsAreStoredReadBackAndMarkedDownloadedAndABadBatchStoresNothing() {
        RewardDao dao = RewardDao.getInstance(app);
        // Counted first so the test holds whatever rows the table already has; new rows are
        // expected after them.
        int before = dao.queryAll().size();
        dao.insertRewards(Arrays.asList(reward("poster", "12.7"), reward("song", "30")));
        List<RewardItem> items = dao.queryAll();
        assertEquals(before + 2, items.size());
        RewardItem poster = items.get(before), song = items.get(before + 1);
        assertEquals("poster", poster.name);
        // The heart text 12.7 is stored as 12, cut off rather than rounded.
        assertEquals(12, poster.heart);
        assertEquals("song detail", song.detail);
        song.downloadState = 1;
        // Only the song row is updated; the poster keeps state 0.
        dao.updateDownloadState(song);
        items = dao.queryAll();
        assertEquals(0, items.get(before).downloadState);
        assertEquals(1, items.get(before + 1).downloadState);

        // One non-numeric heart makes the whole batch store nothing, the valid poster included.
        dao.insertRewards(Arrays.asList(reward("poster", "12"), reward("song", "many")));
        assertEquals(before + 2, dao.queryAll().size());
    }

    @Test
    public void chatHeadPositionsAndCheckedDownloadsReadBack() {
        new File(Environment.getExternalStorageDirectory(), ".interchan").mkdirs();
        ChatHeadDao chatHeads = ChatHeadDao.getInstance(app);
        ContentValues cv = new ContentValues();
        cv.put("packagename", "com.whatsapp");
        cv.put("x", 10);
        cv.put("y", 20);
        // Inserted through the helper's database directly; loadPositions maps the package name to
        // its x and y.
        chatHeads.helper.getWritableDatabase().insert("chatheadTable", null, cv);
        assertEquals(Arrays.asList(10, 20), chatHeads.loadPositions().get("com.whatsapp"));

        GooglePlayDownloadDbHelper helper = new GooglePlayDownloadDbHelper(app);
        for (int checked : new int[]{1, 0, 1}) {
            ContentValues row = new ContentValues();
            row.put("downloadurl", "http://127.0.0.1:8480/app" + checked);
            row.put("ischecked", checked);
            helper.getWritableDatabase().insert("googlePlayDownloadTable", null, row);
        }
        // Three rows were inserted, two with ischecked 1.
        assertEquals(2, GooglePlayDownloadDao.getInstance(app).countChecked());
    }
}
