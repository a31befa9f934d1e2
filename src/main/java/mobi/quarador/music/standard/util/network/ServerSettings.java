package mobi.quarador.music.standard.util.network;

/**
 * Where the app finds the servers it names. Each address is read through one setting, the Java
 * system property "quarador." + key, which defaults to the address the code names; the tests and
 * the start command point them at the stand-ins on this machine.
 */
public final class ServerSettings {

    private ServerSettings() {
    }

    public static String url(String key, String named) {
        return System.getProperty("quarador." + key, named);
    }
}
