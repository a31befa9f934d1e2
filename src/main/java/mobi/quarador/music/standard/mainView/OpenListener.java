package mobi.quarador.music.standard.mainView;

/**
 * Called when the playlist drawer opens.
 */
public interface OpenListener {
    void onOpen();
}
