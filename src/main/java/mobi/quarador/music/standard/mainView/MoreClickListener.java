package mobi.quarador.music.standard.mainView;

/**
 * Header "more" button action.
 */
public interface MoreClickListener {
    void onMoreClick();
}
