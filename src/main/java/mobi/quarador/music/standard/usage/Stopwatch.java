package mobi.quarador.music.standard.usage;

import android.os.SystemClock;

/**
 * Simple stopwatch that uses Android's elapsedRealtime.
 * Duration measured in milliseconds.
 */
public final class Stopwatch {
    private long startTime;
    /**
     * Package-private so that SourceTimer can check which watch is running.
     */
    boolean running;

    public void start() {
        // elapsedRealtime is monotonic and includes deep sleep, so wall-clock changes do not
        // affect durations.
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public long stop() {
        // Stopping a watch that is not running returns 0.
        long result = 0;
        if (running) {
            running = false;
            long endTime = SystemClock.elapsedRealtime();
            long diff = endTime - startTime;
            // A non-positive difference counts as zero.
            if (diff > 0) {
                result = diff;
            }
        }
        return result;
    }
}
