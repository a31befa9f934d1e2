/*
 * Three callbacks: cancellation, integer progress updates and completion of some operation.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface EventListener {
	
	void onCancel();
	
	void onProgress(int pro);
	
	void onFinish();
}
