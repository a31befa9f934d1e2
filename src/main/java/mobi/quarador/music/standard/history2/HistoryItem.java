/*
 * Wraps one redeem history entry: a type code (1 for a reward map, 2 for an action bean), its
 * payload, and an epoch-millisecond time used for sorting.
 */
package mobi.quarador.music.standard.history2;

final class HistoryItem {

    final HistoryFragment fragment;

    int type;
    Object value;
    long time;

    public HistoryItem(HistoryFragment fragment, int type, Object value, long time) {
        this.fragment = fragment;
        this.type = type;
        this.value = value;
        this.time = time;
    }
}
