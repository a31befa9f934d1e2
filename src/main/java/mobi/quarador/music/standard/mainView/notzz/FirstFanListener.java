package mobi.quarador.music.standard.mainView.notzz;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Receives the fan that `FirstFanTask2` loads, on the main thread.
 */
interface FirstFanListener {
    void onFirstFanLoaded(SuperStarBean firstFan);
}
