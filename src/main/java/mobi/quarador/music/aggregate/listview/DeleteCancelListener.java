package mobi.quarador.music.aggregate.listview;

import android.content.DialogInterface;

/**
 * "No" on the delete question: the song stays and the dialog closes.
 */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter adapter;

    public DeleteCancelListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
