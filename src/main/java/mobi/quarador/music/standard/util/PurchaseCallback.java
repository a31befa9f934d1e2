package mobi.quarador.music.standard.util;

/**
 * Caller hook that HeartsSyncHandler invokes when a purchase's heart sync starts.
 */
public interface PurchaseCallback {

	void onFinished();
}
