/*
 * Checks that the app's resources match what its code indexes. Numbered ids must name the expected
 * entries. Parallel arrays must have the lengths their readers index by. The font_type string must
 * name an asset that Typeface can load. Every test reads resources from the Robolectric
 * application's context.
 */
package quarador.android.a083seankingston;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import mobi.quarador.music.resource.ResourceIds;
import mobi.quarador.music.standard.util.MusicTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    // ResourceIds and the "drawable://<number>" addresses of the adapters name these entries.
    @Test
    public void numberedIdsNameTheirResources() {
        assertEquals("gtm_analytics", res.getResourceEntryName(ResourceIds.gtm_analytics));
        assertEquals("music_004", res.getResourceEntryName(ResourceIds.music_004));
        // Raw ids must still map to these names; a change in the generated id order would move
        // them and fail these lines.
        assertEquals("sound_cloud_icon", res.getResourceEntryName(2130837896));
        assertEquals("default_avatar", res.getResourceEntryName(2130837699));
        assertEquals("superstar", res.getResourceEntryName(2130837912));
        // Only that this id resolves to a drawable is checked, not its name.
        assertNotNull(res.getDrawable(2130837899));
    }

    // PlaylistManager indexes the stream arrays by the titles' length, PlaylistAggregator the
    // server ids by the bundled songs' positions.
    @Test
    public void arraysCoverWhatTheirReadersIndex() {
        int streams = res.getStringArray(R.array.stream_songs).length;
        // stream_url and stream_lyric must match stream_songs' length exactly, since all three are
        // read at one shared position.
        assertEquals(streams, res.getStringArray(R.array.stream_url).length);
        assertEquals(streams, res.getStringArray(R.array.stream_lyric).length);
        // The song id and modify-version arrays need exactly one entry per MusicTrack constant.
        assertEquals(MusicTrack.values().length, res.getIntArray(R.array.server_app_song_id).length);
        assertEquals(MusicTrack.values().length, res.getIntArray(R.array.server_app_song_modify_version).length);
        // The png array may be longer than the url array but not shorter.
        assertTrue(res.getStringArray(R.array.def_history_png_array).length >= res.getStringArray(R.array.def_history_url_array).length);
    }

    // SysApplication and the drawer load the font named by font_type from the assets.
    @Test
    public void fontTypeNamesAnAsset() {
        // The string's value is used as a path relative to the assets folder.
        assertNotNull(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_type)));
    }
}
