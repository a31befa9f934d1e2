/*
 * Receives notice when an app bar becomes fully expanded or fully collapsed.
 */
package mobi.quarador.music.standard.util.network;

public interface AppBarCallback {

    void onExpanded();
    void onCollapsed();

}
