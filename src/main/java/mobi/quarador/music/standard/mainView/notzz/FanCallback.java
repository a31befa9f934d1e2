/*
 * Receives, on the main thread, the first fan that FirstFanTask looks up.
 */
package mobi.quarador.music.standard.mainView.notzz;

import mobi.quarador.music.standard.domain.SuperStarBean;

interface FanCallback {
    public abstract void onFirstFan(SuperStarBean superStarBean);
}
