/*
 * Shares the current song with the tapped share target. It builds the same link as the copy
 * action, picks a per-track drawable when one exists, and fills an ACTION_SEND intent whose MIME
 * type and extras depend on the target's package name. After analytics record the song and target,
 * the intent is pinned to that target's activity and started once the popup closes.
 */
package mobi.quarador.music.standard.share2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import quarador.android.a083seankingston.R;

import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.service.ShareTarget;
import mobi.quarador.music.standard.util.MusicTrack;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;

public final class ShareTargetClickListener implements AdapterView.OnItemClickListener {

	final Activity activity;
	final ShareHolder owner;
	final PopupWindow popup;

	public ShareTargetClickListener(ShareHolder owner, Activity activity, PopupWindow popup)
	{
		this.owner = owner;
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, final int position, long id)
	{

		Intent intent = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK; the
		// pair clears any existing task of the target activity before it starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		String trackNumber = PlaylistManager.peekInstance().getCurrentSongItem().trackNumber;

		String currentShareLink = this.owner.defaultUrl;

		if (Integer.parseInt(trackNumber) <= MusicTrack.values().length)
		{
			currentShareLink = this.owner.urlPrefix + trackNumber;
		}

		int image = R.drawable.gcm_icon;
		String[] shareImages = this.owner.context.getResources().getStringArray(R.array.share_song_image);
		// The image array is indexed by track number minus one, so track "3" needs at least three
		// entries and reads shareImages[2].
		boolean isShareImagesExist = (Integer.parseInt(trackNumber) <= MusicTrack.values().length) && (shareImages.length >= Integer.parseInt(trackNumber));

		if (isShareImagesExist)
		{
			// getIdentifier returns 0 when no drawable has that name, which is why each use below
			// falls back to gcm_icon when image is not positive.
			image = this.activity.getResources().getIdentifier(shareImages[Integer.parseInt(trackNumber) - 1], "drawable", this.activity.getPackageName());
		}

		// Branches are checked in order and the first match wins, so a package name holding
		// several of the tested substrings takes the earliest branch.
		if (this.owner.targets.get(position).packageName.equals(ShareTarget.WHATSAPP.packageName))
		{
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The image goes as an android.resource URI pointing at the drawable inside this app,
			// with the link as text.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + this.owner.context.getPackageName() + "/" + (image > 0 ? image : R.drawable.gcm_icon)));
			intent.putExtra(Intent.EXTRA_TEXT, currentShareLink);
		}
		else if (this.owner.targets.get(position).packageName.contains("com.facebook"))
		{

			intent.setType("text/plain");
			String shareStatement = this.activity.getString(R.string.listen_to).replace("#ArtistName#", this.activity.getString(R.string.app_name)) + "\n"
			        + currentShareLink;
			intent.putExtra(Intent.EXTRA_TEXT, shareStatement);
		}
		else if (this.owner.targets.get(position).packageName.contains("email") || this.owner.targets.get(position).packageName.contains("gm"))
		{
			intent.setType("message/rfc822");

			String shareStatement = this.activity.getString(R.string.listen_to).replace("#ArtistName#", this.activity.getString(R.string.app_name)) + "\n"
			        + currentShareLink;
			intent.putExtra(Intent.EXTRA_TEXT, shareStatement);

			// Email targets get the text plus a copy of the drawable that insertImage writes into
			// the device media store, shared by the returned content URI; each share adds a new
			// image there.
			Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), BitmapFactory.decodeResource(activity.getResources(),
			        image > 0 ? image : R.drawable.gcm_icon), null, null));
			intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
		}
		else if (this.owner.targets.get(position).packageName.contains("line"))
		{

			intent.setType("text/plain");
			String shareStatement = this.activity.getString(R.string.listen_to).replace("#ArtistName#", this.activity.getString(R.string.app_name)) + "\n"
			        + currentShareLink;
			intent.putExtra(Intent.EXTRA_TEXT, shareStatement);
		}
		else if (this.owner.targets.get(position).packageName.contains("skype"))
		{

			intent.setType("text/plain");
			String shareStatement = this.activity.getString(R.string.listen_to).replace("#ArtistName#", this.activity.getString(R.string.app_name)) + "\n"
			        + currentShareLink;
			intent.putExtra(Intent.EXTRA_TEXT, shareStatement);
		}
		else
		{
			// Any other target gets both the image, inserted into the media store as for email,
			// and the text with the link.
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), BitmapFactory.decodeResource(activity.getResources(),
			        image > 0 ? image : R.drawable.gcm_icon), null, null));
			intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			String shareStatement = this.activity.getString(R.string.listen_to).replace("#ArtistName#", this.activity.getString(R.string.app_name)) + "\n"
			        + currentShareLink;
			intent.putExtra(Intent.EXTRA_TEXT, shareStatement);
		}

		AnalyticsEvents.peekInstance().writeData("SongName", PlaylistManager.peekInstance().getCurrentSongItem().song);
		AnalyticsEvents.peekInstance().writeData("ShareTo", this.owner.targets.get(position).packageName);
		AnalyticsEvents.peekInstance().flushMixedStats();

		// Setting the component sends the intent straight to the tapped app's activity instead of
		// showing a chooser.
		intent.setComponent(new ComponentName(this.owner.targets.get(position).packageName, this.owner.targets.get(position).activityName));
		popup.dismiss();
		this.activity.startActivity(intent);
	}
}
