package mobi.quarador.music.standard.util;

/** Debug logging; this build writes no debug log, so the call records nothing. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log() {
    }
}
