/*
 * Receives one chosen File through onFileSelected.
 */
package mobi.quarador.music.standard.popup;

import java.io.File;

public interface FileChooserListener {
    void onFileSelected(File file);
}
