/*
 * Callback contract that hands a list of BadgeInfo records to the implementer.
 */
package mobi.quarador.music.standard.util.callback;

import java.util.ArrayList;

import mobi.quarador.music.standard.util.item.BadgeInfo;

public abstract class ResultListCallback {
    public abstract void onResults(ArrayList<BadgeInfo> records);
}
