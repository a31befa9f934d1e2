/*
 * Handles the copy-link item of the share popup: it builds the current song's share link, puts it
 * on the system clipboard as plain text, shows a confirmation toast and dismisses the popup.
 */
package mobi.quarador.music.standard.share2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.util.MusicTrack;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;

public final class CopyUrlClickListener implements View.OnClickListener {
    
	final ShareHolder owner;
    final PopupWindow popup;

    public CopyUrlClickListener(ShareHolder owner, PopupWindow popup)
    {
        this.owner = owner;
        this.popup = popup;
    }

	@Override
	public void onClick(View v)
	{
		String trackNumber = PlaylistManager.peekInstance().getCurrentSongItem().trackNumber;

		String currentShareLink = this.owner.defaultUrl;

		// Only tracks numbered within the count of MusicTrack constants get their own link. For
		// example, with ten constants, track "7" yields urlPrefix + "7" while "12" keeps
		// defaultUrl. A non-numeric trackNumber makes parseInt throw NumberFormatException.
		if (Integer.parseInt(trackNumber) <= MusicTrack.values().length)
		{
		    currentShareLink = this.owner.urlPrefix + trackNumber;
		}

		ClipboardManager clipboard = (ClipboardManager) this.owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", currentShareLink);
		clipboard.setPrimaryClip(clip);

		Toast toast = ToastUtils.makeCustomToast(this.owner.context, this.owner.context.getResources().getString(R.string.copy_url_message),
		        Toast.LENGTH_SHORT);
		toast.show();

		this.popup.dismiss();
	}
}
