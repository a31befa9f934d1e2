/*
 * Receives HeartsSyncManager's handler messages 0 and 1 as sync started and finished.
 */
package mobi.quarador.music.standard.util.network;

public interface SyncCallback {

    void onSyncStarted();
    void onSyncFinished();

}
