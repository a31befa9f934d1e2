package mobi.quarador.music.standard;

import java.io.File;

import mobi.quarador.music.standard.listener.FileChooserListener;

/**
 * Hands an articon chosen in the sticker popup on to the screen's file chooser listener.
 */
final class CommentActivity$1 implements mobi.quarador.music.standard.popup.FileChooserListener {
    final FileChooserListener chooser;

    CommentActivity$1(FileChooserListener chooser) {
        this.chooser = chooser;
    }

    public void onFileSelected(File file) {
        this.chooser.onFileChosen(file);
    }
}
