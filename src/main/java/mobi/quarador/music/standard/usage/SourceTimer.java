package mobi.quarador.music.standard.usage;

import mobi.quarador.music.standard.global.GlobalState;

/**
 * Timer that tracks foreground and background elapsed time for a playback source.
 */
public final class SourceTimer {
    private Stopwatch foregroundWatch = new Stopwatch();
    private Stopwatch backgroundWatch = new Stopwatch();
    private long backgroundMillis;
    private long foregroundMillis;
    /**
     * When true, foreground starts and stops also set GlobalState.foregroundTimerActive. That flag
     * is a single shared boolean, so the last such timer to start or stop decides its value.
     */
    private boolean countsGlobally;

    public SourceTimer() {
        this.countsGlobally = false;
        this.backgroundMillis = 0;
        this.foregroundMillis = 0;
    }

    /**
     * Creates a timer whose foreground timing also updates the global foreground flag.
     */
    public SourceTimer(byte marker) {
        this();
        this.countsGlobally = true;
    }

    private void startForegroundTimer() {
        foregroundWatch.start();
        if (countsGlobally) {
            final GlobalState globalState = GlobalState.getInstance();
            if (!globalState.foregroundTimerActive) {
                globalState.foregroundTimerActive = true;
            }
        }
    }

    private void stopForegroundTimer() {
        foregroundMillis += foregroundWatch.stop();
        if (countsGlobally) {
            final GlobalState globalState = GlobalState.getInstance();
            if (globalState.foregroundTimerActive) {
                globalState.foregroundTimerActive = false;
            }
        }
    }

    private void stopBackgroundTimer() {
        backgroundMillis += backgroundWatch.stop();
    }

    public TimeTotals snapshot() {
        final TimeTotals result = new TimeTotals();
        // Integer division truncates: 1999 ms gives 1 second, and the remainder stays in the
        // millisecond total.
        result.foregroundSeconds = foregroundMillis / 1000;
        result.backgroundSeconds = backgroundMillis / 1000;
        return result;
    }

    /**
     * Called when app may have changed between foreground and background.
     * Only updates if this timer is currently active.
     */
    public void updateForeground(boolean foreground) {
        if (foreground) {
            // Switches only when the opposite watch is running, so an inactive or paused timer
            // stays paused.
            if (backgroundWatch.running) {
                stopBackgroundTimer();
                startForegroundTimer();
            }
        } else {
            if (foregroundWatch.running) {
                stopForegroundTimer();
                backgroundWatch.start();
            }
        }
    }

    /**
     * Called when this source becomes active. Will restart whatever
     * timer is appropriate based on foreground state.
     */
    public void setActive(boolean foreground) {
        // Only the watch for the given state is stopped and restarted; a running watch for the
        // other state keeps running.
        if (foreground) {
            if (foregroundWatch.running) {
                stopForegroundTimer();
            }
            startForegroundTimer();
        } else {
            if (backgroundWatch.running) {
                stopBackgroundTimer();
            }
            backgroundWatch.start();
        }
    }

    /**
     * Stops both foreground and background timers, accumulating
     * the elapsed time.
     */
    public void pauseAll() {
        if (foregroundWatch.running) {
            stopForegroundTimer();
        }
        if (backgroundWatch.running) {
            stopBackgroundTimer();
        }
    }

    /**
     * Clears the accumulated foreground and background times.
     */
    public void reset() {
        // Running watches are not stopped, so time since they started is still added on their next
        // stop.
        backgroundMillis = 0;
        foregroundMillis = 0;
    }
}
