/*
 * Callback pair for loading VersionInfo lists: one signals a reset, the other delivers the loaded
 * list.
 */
package mobi.quarador.music.standard.util.listener;

import java.util.List;

import mobi.quarador.music.standard.domain.VersionInfo;

public interface ListCallback {
    void onReset();
    void onLoaded(List<VersionInfo> infoList);
}
