/*
 * Measures how long each playback source and each task runs while the app is in the foreground
 * versus the background, using one SourceTimer per source, per task and per song. The start and
 * stop methods set mode and the matching active flag, and start or pause that source's timer in
 * the state held in the foreground field. checkForeground must be called whenever the app's state
 * may have changed: it reads the current state, counts and logs each session-level change, and
 * moves only the current mode's timer between its foreground and background stopwatches. Album
 * songs need setAlbumCount before addSong, and reset clears totals and the remembered states.
 */
package mobi.quarador.music.standard.usage;

import com.analytics.events.AnalyticsClient;
import java.util.ArrayList;
import java.util.List;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

/**
 * Tracks background vs foreground timing for every playback source.
 */
public final class PlaybackTracker {

    // Source mode
    public PlaySource mode;
    public PlaySource previousMode;

    // Session
    public int foregroundCount;
    public int backgroundCount;
    public boolean foreground;
    public boolean idle;
    /**
     * Null until the first check, so the first checkForeground call always counts as a change and
     * logs a status; reset sets it back to null.
     */
    public Boolean lastForeground;
    public SourceTimer sessionTimer = new SourceTimer();

    // My Music
    public boolean myMusicActive;
    /**
     * Each last…Foreground field holds the state last given to that source's timer; null makes the
     * next check in that mode update the timer even without a real switch.
     */
    public Boolean lastMyMusicForeground;
    /**
     * The byte-argument constructor makes this timer also set and clear
     * GlobalState.foregroundTimerActive when its foreground stopwatch starts and stops.
     */
    public SourceTimer myMusicTimer = new SourceTimer((byte) 0);

    // Album Song
    private TaskType currentTask = TaskType.NONE;
    public int albumIndex;
    public int albumCount;
    public boolean songActive;
    public Boolean lastSongForeground;
    /**
     * One list per album, built by setAlbumCount; each addSong appends a new timer, so the last
     * entry of albumSongs.get(albumIndex) is the song now playing.
     */
    public List<List<SourceTimer>> albumSongs;

    // SC Stream
    public boolean scStreamActive;
    public Boolean lastScStreamForeground;
    public String sourceName;
    public SourceTimer scStreamTimer = new SourceTimer((byte) 0);
    public SourceTimer typeSourceTimer = new SourceTimer((byte) 0);

    // Reward (type source)
    public boolean rewardActive;
    public Boolean lastRewardForeground;
    public SourceTimer rewardTimer = new SourceTimer((byte) 0);

    // Radio
    public boolean radioActive;
    public Boolean lastRadioForeground;
    public SourceTimer radioTimer = new SourceTimer();

    // Spotify
    public boolean spotifyActive;
    public Boolean lastSpotifyForeground;
    public SourceTimer spotifyTimer = new SourceTimer();

    // Tasks
    public SourceTimer localTimer = new SourceTimer();
    public SourceTimer youtubeTimer = new SourceTimer();
    public SourceTimer instagramTimer = new SourceTimer();
    public SourceTimer twitterTimer = new SourceTimer();
    public SourceTimer facebookTimer = new SourceTimer();
    public SourceTimer localYoutubeTimer = new SourceTimer();
    public SourceTimer notzzTimer = new SourceTimer();

    // Action
    public SourceTimer playerTimer = new SourceTimer();
    public SourceTimer actionTimer = new SourceTimer();

    // ===== Foreground/background checking =====

    /**
     * Checks if the app went to background or returned to foreground.
     * Switches all active timers accordingly.
     * Also handles source-specific timers based on current mode.
     */
    public void checkForeground() {
        // Session-level foreground
        foreground = ForegroundTracker.instance.checkForegroundChange();
        // A null lastForeground makes the first call act as a change, so starting in the
        // foreground gives foregroundCount 1 without any real switch.
        if (lastForeground == null || foreground != lastForeground) {
            if (foreground) {
                foregroundCount++;
            } else {
                backgroundCount++;
            }
            // updateForeground only moves time when the session timer already has a running
            // stopwatch, which stopSession starts.
            sessionTimer.updateForeground(foreground);
            lastForeground = foreground;
            String status = foreground ? "AppInForeground" : "AppInBackground";
            AnalyticsClient.getInstance().logEvent(status, null);
            AnalyticsEvents.writeData("ListeningStatus", status);
            // Going to the background sends the radio-foreground event, while returning to the
            // foreground flushes the playback stats.
            if (status.equals("AppInBackground")) {
                AnalyticsEvents.sendRadioForeground();
            } else if (status.equals("AppInForeground")) {
                AnalyticsEvents.flushPlaybackStats();
            }
        }

        // Source-specific foreground
        if (mode == PlaySource.MY_MUSIC) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastMyMusicForeground == null || foreground != lastMyMusicForeground) {
                myMusicTimer.updateForeground(foreground);
                lastMyMusicForeground = foreground;
            }
        } else if (mode == PlaySource.ALBUM_SONG) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastSongForeground == null || foreground != lastSongForeground) {
                // Requires setAlbumCount to have built more than albumIndex lists. With three
                // songs added to this album, size is 3 and the timer at index 2 switches; an empty
                // album switches nothing but still records the state.
                final List<SourceTimer> albumSong = albumSongs.get(albumIndex);
                final int index = albumSong.size();
                if (index > 0) {
                    albumSong.get(index - 1).updateForeground(foreground);
                }
                lastSongForeground = foreground;
            }
        } else if (mode == PlaySource.SC_STREAM) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastScStreamForeground == null || foreground != lastScStreamForeground) {
                // Must make the same choice as startScStream, so that the timer that was started
                // is the one switched.
                if (isTypeSource()) {
                    typeSourceTimer.updateForeground(foreground);
                } else {
                    scStreamTimer.updateForeground(foreground);
                }
                lastScStreamForeground = foreground;
            }
        } else if (mode == PlaySource.TYPE_FROM_REWARD) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastRewardForeground == null || foreground != lastRewardForeground) {
                rewardTimer.updateForeground(foreground);
                lastRewardForeground = foreground;
            }
        } else if (mode == PlaySource.LIST_RADIO) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastRadioForeground == null || foreground != lastRadioForeground) {
                radioTimer.updateForeground(foreground);
                lastRadioForeground = foreground;
            }
        } else if (mode == PlaySource.SPOTIFY) {
            foreground = ForegroundTracker.instance.checkForegroundChange();
            if (lastSpotifyForeground == null || foreground != lastSpotifyForeground) {
                spotifyTimer.updateForeground(foreground);
                lastSpotifyForeground = foreground;
            }
        }
    }

    /**
     * A sourceName starting with Type_ routes SC stream time to typeSourceTimer; any other name,
     * null included, routes it to scStreamTimer.
     */
    private boolean isTypeSource() {
        return sourceName != null && sourceName.startsWith("Type_");
    }

    // ===== Source mode transitions =====

    /**
     * Restarts the session timer in the current foreground state.
     */
    public void stopSession() {
        // setActive banks and restarts any running stopwatch of the matching state, so the session
        // counts on from now in the current state.
        sessionTimer.setActive(foreground);
    }

    public void startRewardSource() {
        // Uses the foreground field as last read by checkForeground, so a start before any check
        // counts as background, since the field defaults to false.
        rewardTimer.setActive(foreground);
        this.mode = PlaySource.TYPE_FROM_REWARD;
        rewardActive = true;
    }

    public void stopRewardSource() {
        rewardTimer.pauseAll();
        // Mode becomes NONE whatever source was active before, not only when this source was the
        // active one.
        mode = PlaySource.NONE;
        rewardActive = false;
    }

    public void startMyMusic() {
        myMusicTimer.setActive(foreground);
        this.mode = PlaySource.MY_MUSIC;
        myMusicActive = true;
    }

    public void startRadio() {
        radioTimer.setActive(foreground);
        this.mode = PlaySource.LIST_RADIO;
        radioActive = true;
    }

    public void startSpotify() {
        spotifyTimer.setActive(foreground);
        this.mode = PlaySource.SPOTIFY;
        spotifyActive = true;
    }

    public void stopMyMusic() {
        myMusicTimer.pauseAll();
        mode = PlaySource.NONE;
        myMusicActive = false;
    }

    public void stopRadio() {
        radioTimer.pauseAll();
        mode = PlaySource.NONE;
        radioActive = false;
    }

    public void stopSpotify() {
        spotifyTimer.pauseAll();
        mode = PlaySource.NONE;
        spotifyActive = false;
    }

    public void startScStream() {
        if (isTypeSource()) {
            typeSourceTimer.setActive(foreground);
        } else {
            scStreamTimer.setActive(foreground);
        }
        this.mode = PlaySource.SC_STREAM;
        scStreamActive = true;
    }

    /**
     * Picks the timer from sourceName as it is now, so sourceName must be unchanged since
     * startScStream for the running timer to be the one paused.
     */
    public void stopScStream() {
        if (isTypeSource()) {
            typeSourceTimer.pauseAll();
        } else {
            scStreamTimer.pauseAll();
        }
        mode = PlaySource.NONE;
        scStreamActive = false;
    }

    // ===== Album / Song =====

    public void setAlbumCount(int count) {
        // Replaces any earlier lists, dropping their timers and totals; a count of 0 leaves an
        // empty list, which stopSong then skips.
        albumSongs = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            albumSongs.add(new ArrayList<>());
        }
        albumCount = count;
    }

    public void resetAlbums() {
        if (albumSongs == null) return;
        for (int i = 0, n = albumSongs.size(); i < n; i++) {
            final List<SourceTimer> album = albumSongs.get(i);
            for (int j = 0, m = album.size(); j < m; j++) {
                // SourceTimer.reset only zeroes the banked totals, so a running stopwatch keeps
                // going and adds its time when it is next stopped.
                album.get(j).reset();
            }
        }
        albumIndex = 0;
        songActive = false;
    }

    /**
     * index must be below albumCount. Each call adds a new timer even for a song already played,
     * so playing a song twice gives two entries.
     */
    public void addSong(int index) {
        final SourceTimer song = new SourceTimer((byte) 0);
        song.setActive(foreground);
        albumSongs.get(index).add(song);
        mode = PlaySource.ALBUM_SONG;
        albumIndex = index;
        songActive = true;
    }

    public void stopSong() {
        if (albumSongs != null && !albumSongs.isEmpty()) {
            final List<SourceTimer> sourceTimers = albumSongs.get(albumIndex);
            // The list size points one past the last song added, so with two songs the timer at
            // index 1 is paused.
            final int songIndex = sourceTimers.size();
            if (songIndex > 0) {
                sourceTimers.get(songIndex - 1).pauseAll();
            }
        }
        mode = PlaySource.NONE;
        songActive = false;
    }

    public List<TimeTotals> getAlbumSnapshot(int index) {
        // Returns null for an index past the last album; otherwise one TimeTotals in whole seconds
        // per song timer, in the order the songs were added.
        if (index >= albumSongs.size()) return null;
        final List<TimeTotals> result = new ArrayList<>();
        final List<SourceTimer> sourceTimers = albumSongs.get(index);
        for (int i = 0, n = sourceTimers.size(); i < n; i++) {
            result.add(sourceTimers.get(i).snapshot());
        }
        return result;
    }

    // ===== Reset =====

    public void reset() {
        // Clears totals and remembered states but keeps mode, the active flags, running
        // stopwatches and the album lists; the next checkForeground counts the current state
        // again.
        sessionTimer.reset();
        lastSpotifyForeground = null;
        lastRadioForeground = null;
        lastRewardForeground = null;
        lastScStreamForeground = null;
        lastSongForeground = null;
        lastMyMusicForeground = null;
        lastForeground = null;
        backgroundCount = 0;
        foregroundCount = 0;
        rewardTimer.reset();
        myMusicTimer.reset();
        typeSourceTimer.reset();
        scStreamTimer.reset();
        if (albumSongs != null) {
            for (int i = 0, n = albumSongs.size(); i < n; i++) {
                final List<SourceTimer> album = albumSongs.get(i);
                for (int j = 0, m = album.size(); j < m; j++) {
                    album.get(j).reset();
                }
            }
        }
        localTimer.reset();
        youtubeTimer.reset();
        instagramTimer.reset();
        twitterTimer.reset();
        facebookTimer.reset();
        localYoutubeTimer.reset();
        notzzTimer.reset();
        radioTimer.reset();
        spotifyTimer.reset();
        playerTimer.reset();
        actionTimer.reset();
    }

    // ===== Tasks =====

    public void stopTask() {
        // Pauses only the timer of currentTask; with NONE nothing is paused.
        switch (currentTask) {
            case youtubeTask:
                youtubeTimer.pauseAll();
                break;
            case instagramTask:
                instagramTimer.pauseAll();
                break;
            case localTask:
                localTimer.pauseAll();
                break;
            case facebookTask:
                facebookTimer.pauseAll();
                break;
            case twitterTask:
                twitterTimer.pauseAll();
                break;
            case localyoutubeTask:
                localYoutubeTimer.pauseAll();
                break;
            case notzzTask:
                notzzTimer.pauseAll();
                break;
            case playerTask:
                playerTimer.pauseAll();
                break;
            case actionTask:
                actionTimer.pauseAll();
                break;
            default:
                break;
        }
        currentTask = TaskType.NONE;
    }

    public void startTask(TaskType type) {
        switch (type) {
            case youtubeTask:
                // Task timers always run as foreground, whatever state the app is in.
                youtubeTimer.setActive(true);
                break;
            case instagramTask:
                instagramTimer.setActive(true);
                break;
            case localTask:
                localTimer.setActive(true);
                break;
            case facebookTask:
                facebookTimer.setActive(true);
                break;
            case twitterTask:
                twitterTimer.setActive(true);
                break;
            case localyoutubeTask:
                localYoutubeTimer.setActive(true);
                break;
            case notzzTask:
                notzzTimer.setActive(true);
                break;
            case playerTask:
                playerTimer.setActive(true);
                break;
            case actionTask:
                actionTimer.setActive(true);
                break;
            default:
                break;
        }
        // Stored even for NONE, which starts no timer.
        currentTask = type;
    }
}
