package mobi.quarador.music.standard.mainView.adapter;

/**
 * A completion signal that carries no result.
 */
interface SimpleCallback {
    public void onDone();
}
