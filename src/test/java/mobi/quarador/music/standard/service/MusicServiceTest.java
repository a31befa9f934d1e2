/*
 * Drives the music service through the main screen's playlist, play panel, notification, phone
 * calls and audio focus. start() makes every media source report 180000 ms, turns play on start
 * off, starts the main screen and creates the service. Robolectric only records the services the
 * app starts, so deliver() hands each queued MusicService intent to the created service's start
 * command. Tests tap rows found by rowOf and tap, or press buttons. They then wait with await for
 * the state MusicPlayer.instance reports.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.PlaylistAggregator;
import mobi.quarador.music.aggregate.listview.PlaylistAdapter;
import mobi.quarador.music.aggregate.model.PackageSong;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.MainActivityTest;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.util.MusicPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    MainActivity activity;
    ServiceController<MusicService> service;

    /**
     * Up to 600 rounds, each advancing the main looper clock 50 ms and sleeping 50 ms, about 30 s,
     * so timed callbacks such as seek bar updates run while background work proceeds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Hands the MusicService intents the app started to the running service. */
    public static void deliver(ServiceController<MusicService> service) {
        // Drains every started service intent; those for other services are dropped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                // Start flags and start id are both 0.
                service.withIntent(i).startCommand(0, 0);
            }
        }
        // Runs the main-looper work the commands posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void deliver() {
        deliver(service);
    }

    @Before
    public void start() {
        // Every source reports a 180000 ms (3 min) duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // "Play on start" off in the settings: only the tapped song plays.
        SysApplication.switchPlayOnStart = false;
        activity = MainActivityTest.start(null);
        // Created but never started; the service receives commands only through deliver.
        service = Robolectric.buildService(MusicService.class).create();
        // Consumes the intents queued while the screen started.
        deliver();
    }

    /** Where a song sits in the playlist's list view: {group, child}. */
    public static int[] rowOf(String song) {
        // Scans every group and child and returns the first match, or fails if the song is not
        // listed.
        PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (song.equals(((PackageSong) adapter.getChild(g, c)).song)) return new int[] { g, c };
        throw new AssertionError("not listed: " + song);
    }

    public static void tap(String song) {
        int[] row = rowOf(song);
        ExpandableListView list = PlaylistAggregator.instance.playlistView;
        // The group is expanded first so the child has a flat list position to click.
        list.expandGroup(row[0]);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(row[0], row[1])), 0);
    }

    @Test
    public void playlistListsBundledAndStreamedSongs() {
        List<String> songs = new ArrayList<>();
        for (PackageSong s : PlaylistManager.peekInstance().playlist) songs.add(s.song);
        // The whole playlist, in this exact order.
        assertEquals(java.util.Arrays.asList("All I Got", "Wait Up", "Ecstacy feat Tyga", "All I Got (Remix)",
                "Beautiful Girls", "Fire Burning"), songs);
        rowOf("All I Got");
        rowOf("Fire Burning");
    }

    @Test
    public void streamedSongPlaysPausesSeeksAndSkips() throws Exception {
        MusicPlayer player = MusicPlayer.instance;
        tap("Beautiful Girls");
        deliver();
        // Playing, with the song's length (3 min on this phone's media player) on the seek bar.
        await(() -> player.isPlaying() && SeekBarLayout.seekBar.getMax() == 180000);
        assertTrue(player.mediaUrl, player.mediaUrl.startsWith("http://127.0.0.1:8480/tracks/"));

        PlayPanelLayout.playPauseButton.performClick();
        deliver();
        assertFalse(player.isPlaying());

        SeekBarLayout.seekBar.setProgress(60000);
        // setProgress alone doesn't seek; ending the touch makes the listener seek to the bar's
        // progress.
        shadowOf(SeekBarLayout.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(SeekBarLayout.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The player must sit at exactly 60000 ms, the progress set above.
        assertEquals(60000, player.player.exoPlayer.getCurrentPosition());

        // Next plays the following selected song: select "Fire Burning" in its row first.
        int[] row = rowOf("Fire Burning");
        PlaylistAdapter adapter = PlaylistAggregator.instance.adapter;
        // Builds the row's view directly, so its select area can be clicked without laying out the
        // list.
        adapter.getChildView(row[0], row[1], false, null, PlaylistAggregator.instance.playlistView)
                .findViewById(R.id.child_select_layout).performClick();
        PlayPanelLayout.forwardButton.performClick();
        deliver();
        // Waits, since the next song starts asynchronously.
        await(() -> player.isPlaying() && "Fire Burning".equals(PlaylistManager.peekInstance().getCurrentSongItem().song));

        // Previous goes back to the nearest selected song before it: the first one.
        PlayPanelLayout.previousButton.performClick();
        deliver();
        // Index 0 is "All I Got", the first song.
        assertEquals(0, PlaylistManager.peekInstance().currentIndex);
    }

    @Test
    public void playTapPostsThePlayerNotificationWhoseButtonPauses() throws Exception {
        MusicPlayer player = MusicPlayer.instance;
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        PlayPanelLayout.playPauseButton.performClick();
        deliver();
        await(player::isPlaying);
        // The player notification is posted with id 1.
        Notification shown = shadowOf(nm).getNotification(1);
        // Inflates the notification's remote views so its play button can be clicked; the intent
        // it starts reaches the service through deliver.
        View button = shown.contentView.apply(activity.getApplicationContext(), null).findViewById(R.id.notifyNormalPlay);
        button.performClick();
        deliver();
        assertFalse(player.isPlaying());
    }

    /** A ringing call pauses the song and hanging up resumes it (the music volume is up); losing audio focus pauses, regaining resumes. */
    @Test
    public void callsAndAudioFocusPauseAndResume() throws Exception {
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MusicPlayer player = MusicPlayer.instance;
        tap("Beautiful Girls");
        deliver();
        await(player::isPlaying);
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The checks follow with no wait, so the pause and resume must happen within each state
        // change.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(player.isPlaying());

        // Even a transient loss must pause.
        player.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        player.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
    }

    @Test
    public void streamedSongWhileOfflineShowsNoInternetAndSkipsToTheNextSelectedSong() {
        // No active network, so the streamed song can't play.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap("Fire Burning");
        deliver();
        // The toast uses a custom view, read through its text view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.no_internet), toast.getText().toString());
        // "Fire Burning" is last, so the next selected song wraps to the first.
        assertEquals("All I Got", PlaylistManager.peekInstance().getCurrentSongItem().song);
    }
}
