/*
 * Receives the text result of a server request or background task.
 */
package mobi.quarador.music.standard.util;

public interface ResponseCallback {
    void onResult(String str);
}
