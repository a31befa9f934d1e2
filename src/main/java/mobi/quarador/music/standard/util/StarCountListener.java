package mobi.quarador.music.standard.util;

/**
 * Receives the number of stars just added, not the item's total.
 */
public interface StarCountListener {
    /**
     * Star count changed
     * 
     * @param count
     */
    public void onStarCountChanged(int count);
}
