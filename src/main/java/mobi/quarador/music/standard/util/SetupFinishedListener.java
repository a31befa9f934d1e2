package mobi.quarador.music.standard.util;

/**
 * Receives the result of billing setup, successful or failed.
 */
public interface SetupFinishedListener
{
    // Callback for when setup process finishes
    void onSetupFinished(IabResult result);
}
