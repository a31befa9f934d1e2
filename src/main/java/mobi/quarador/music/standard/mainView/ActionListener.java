package mobi.quarador.music.standard.mainView;

/**
 * Header heart button action.
 */
public interface ActionListener {
    void onAction();
}
