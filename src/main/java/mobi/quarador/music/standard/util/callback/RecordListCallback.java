/*
 * Callback contract that hands a list of ItemInfo records to the implementer.
 */
package mobi.quarador.music.standard.util.callback;

import java.util.ArrayList;

import mobi.quarador.music.standard.util.item.ItemInfo;

public abstract class RecordListCallback {
    public abstract void onRecords(ArrayList<ItemInfo> records);
}
