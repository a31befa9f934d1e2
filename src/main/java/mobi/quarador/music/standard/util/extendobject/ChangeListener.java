/*
 * Callback set for progress updates as an int, cancellation and finish.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface ChangeListener {
	
	public void onCancel();
	
	public void onProgress(int pro);
	
	public void onFinish();
}
