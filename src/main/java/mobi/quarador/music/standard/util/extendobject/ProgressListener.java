/*
 * Receives cancel, finish and integer progress notifications from whatever drives it.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface ProgressListener {

	void onCancel();

	void onFinish();

	void onProgress(int pro);
}
