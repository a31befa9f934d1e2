/*
 * Declares a paired start and stop call for an implementing object.
 */
package mobi.quarador.music.standard;

interface LifecycleCallback {
    void start();

    void stop();
}
