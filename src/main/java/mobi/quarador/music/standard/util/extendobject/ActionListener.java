/*
 * Callback contract for a task reporting integer progress, cancellation and completion.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface ActionListener {
	public void onProgress(int pro);
	
	public void onCancel();
	
	public void onFinish();
}
