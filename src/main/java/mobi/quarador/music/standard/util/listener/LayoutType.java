package mobi.quarador.music.standard.util.listener;

/**
 * The total types of the layout managers. Currently we support LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager.
 */
public enum LayoutType {
    /**
     * EndlessScrollListener picks one of these from the LayoutManager class on the first scroll.
     */
    LINEAR, GRID, STAGGERED_GRID;
}
