package mobi.quarador.music.standard.util;

/**
 * Called when the user confirms a dialog
 */
interface ConfirmListener {
    /**
     * Called before the dialog closes, from the button's click handler.
     */
    public void onConfirm();
}
