package mobi.quarador.music.standard.util.network;

/**
 * Where the app finds the servers it names. Each address is read through one setting, the Java
 * system property "quarador." + key, which defaults to the address the code names; when set, it
 * takes the place of the named address's scheme, host and port (the path is kept). The tests and
 * the start command point them at the stand-ins on this machine.
 */
public final class ServerSettings {

    private ServerSettings() {
    }

    public static String url(String key, String named) {
        String to = System.getProperty("quarador." + key);
        if (to == null || named == null) {
            return named;
        }
        return named.replaceFirst("^[A-Za-z]+://[^/]*", java.util.regex.Matcher.quoteReplacement(to));
    }
}
