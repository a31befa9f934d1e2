package mobi.quarador.music.standard.usage;

/**
 * Snapshot of foreground + background times for a time source.
 * Durations are in whole seconds.
 */
public final class TimeTotals {
    /**
     * Filled by SourceTimer.snapshot from milliseconds truncated to whole seconds.
     */
    public long foregroundSeconds;
    public long backgroundSeconds;
}
