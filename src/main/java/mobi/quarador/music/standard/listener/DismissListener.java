/*
 * A single no-argument callback that its implementer runs on dismissal.
 */
package mobi.quarador.music.standard.listener;

public interface DismissListener {
    void onDismiss();
}
