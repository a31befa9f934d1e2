/*
 * A callback that receives the one File that a chooser picked.
 */
package mobi.quarador.music.standard.listener;

import java.io.File;

public interface FileChooserListener {
    void onFileChosen(File file);
}
