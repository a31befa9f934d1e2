package mobi.quarador.music.standard.util;

/**
 * Marker interface without members.
 */
public interface ShareItemMarker {
}
