package mobi.quarador.music.standard.global;

/** Process-wide state shared by the usage timers. */
public final class GlobalState {
    private static GlobalState instance;

    /** True while a timer that counts globally is timing in the foreground. */
    public boolean foregroundTimerActive;

    public static synchronized GlobalState getInstance() {
        if (instance == null) {
            instance = new GlobalState();
        }
        return instance;
    }
}
