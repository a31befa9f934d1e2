/*
 * Displays one reward item handed over as JSON and lets the user preview, redeem, download and
 * open it. onCreate parses the item into rewardItem, and each onResume rebuilds the screen through
 * refreshDetails, which wires the click handlers according to whether the item is bought and what
 * media type it carries. Each handler resolves a local file and either hands it to
 * openDownloadedFile, which dispatches by media type, or queues it with DownloadManager through
 * enqueueDownload, whose completion receiver later opens it using the shared playFile and
 * playSetType fields. Redeeming an unbought item runs a nested chain of server callbacks that
 * rewrites rewardItem as bought, and onPause stops playback and finishes the activity.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PlaylistChangeListener;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.model.PlaylistManager;
import mobi.quarador.music.standard.application.NetworkStateListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.PreviewImageTask;
import mobi.quarador.music.standard.util.ResponseCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StorageFileUtil;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.audio.AudioFocusController;
import mobi.quarador.music.standard.util.audio.FocusMode;

import org.b.json.parser.JsonParseException;
import org.b.json.parser.JsonParser;

public class DetailActivityNew extends BaseActivity implements SurfaceHolder.Callback, PlaylistChangeListener {
	static final String TAG4 = DetailActivityNew.class.getSimpleName();
	private RelativeLayout mainLayout;
	Button redeemButton;
	private Button setWallpaperButton;
	private Button setRingtoneButton;

	private String mediaSource;
	private boolean firstLoad = true;
	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	/**
	 * Audio focus controller for the playback path; openDownloadedFile hands it the current player
	 * before requesting focus, and stopPlayback hands it the player again before abandoning focus.
	 */
	AudioFocusController audioFocus;

	Handler handler;
	/**
	 * Item being shown, parsed from the launching intent's JSON. Keys read include isBuy,
	 * item_type_id, item_mime_type_name, item_link, pre_view_link, preview_image and item_heart.
	 * The redeem chain clears and refills this same map in place from the server's list, and if
	 * parsing fails it stays null.
	 */
	Map<String, Object> rewardItem;
	/**
	 * Link and file recorded by the bought-item button, so that the permission-and-network
	 * callback in checkStorageAndAccount2, which runs later, knows what to open or fetch.
	 */
	String pendingLink;
	File pendingFile;
	/**
	 * Handshake with downloadReceiver: enqueueDownload stores the target file and a set type here,
	 * and on a successful download the receiver opens playFile with that type unless the type is
	 * "init", then resets both. An empty set type therefore still opens the file after download,
	 * while "init" or a null file only dismisses the progress dialog.
	 */
	File playFile = null;
	String playSetType = "init";

	/**
	 * Id of the most recent enqueue; the receiver handles only a completion carrying this id, so
	 * only the latest download is acted on.
	 */
	long downloadId;
	DownloadManager downloadManager;
	ProgressDialog progressDialog;
	Dialog dialog;
	/**
	 * Last scanner connection opened for an imported reward song; each further .mp3 replaces it.
	 */
	MediaScannerConnection mediaScanner = null;
	/**
	 * Listens for system download completions; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The default is -1 when the extra is absent; only a completion whose id equals
			// downloadId is processed.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (downloadId == id) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor cursor = downloadManager.query(query);
				String status = "";
				// Only the status column decides the outcome. The status stays empty when the
				// query returns no row, and the check below treats that the same as a failure.
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
					int statusId = cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
					cursor.getInt(columnIndex);
					columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
					cursor.getString(columnIndex);
					switch(statusId){
						case DownloadManager.STATUS_PAUSED: status="STATUS_PAUSED"; break;
						case DownloadManager.STATUS_PENDING: status="STATUS_PENDING"; break;
						case DownloadManager.STATUS_RUNNING: status="STATUS_RUNNING"; break;
						case DownloadManager.STATUS_FAILED: status="STATUS_FAILED"; break;
						case DownloadManager.STATUS_SUCCESSFUL: status="STATUS_SUCCESSFUL"; break;
					}
				}
				cursor.close();

				// The progress dialog shown by enqueueDownload or by the redeem task is closed for
				// each matching completion, whether it succeeded or not.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Log.v(TAG4, "playFile=="+playFile+" ,playSetType=="+playSetType);
				// On success with no remembered file, or with type "init", nothing is opened and
				// only the handshake fields are reset.
				if(status.equals("STATUS_SUCCESSFUL")){
					if (playFile != null){
						if(!playSetType.equals("init")){
							openDownloadedFile(playFile, playSetType);
						}
					}
					playFile = null;
					playSetType="init";
				}else {
					// On failure playFile and playSetType keep their values until the next
					// enqueueDownload overwrites them.
					ToastUtils.makeCustomToast(context, "please download again...", 1).show();
				}
			}
		}
	};

	ImageView detailImageMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_main_new);
		// Registered before any download can be started from this screen, so no completion for
		// downloadId is missed while the activity lives.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		JsonParser parser = new JsonParser();
		try {
			// The extra holds the item as a JSON object; on a parse error only the error is
			// logged.
			rewardItem = (Map) parser.parse(getIntent().getStringExtra("rewardToDetail"));
		} catch (JsonParseException e) {
			Log.e(TAG4, "error=" + e);
		}
		// A separate isBuy extra overrides whatever the JSON carried, and refreshDetails switches
		// on this value.
		if(getIntent().getStringExtra("isBuy")!=null){
			rewardItem.put("isBuy",getIntent().getStringExtra("isBuy"));
		}
		audioFocus = new AudioFocusController(this, FocusMode.DETAIL);
        setupHeader(false, "#10ececec", R.drawable.menu_back);

        LinearLayout layout = (LinearLayout)findViewById(R.id.main_cover_layout);
        Bitmap bitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);		
        layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		TextView backText = (TextView) findViewById(R.id.backpress_pagename);
		backText.setText(getResources().getText(R.string.details_back));
		// Text sizes are set in pixels as a fraction of the screen width; for example, a width of
		// 1080 gives 54 px here and 43 px for the detail texts, which use a divisor of 25.
		backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
		handler = new Handler();
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Cleared here and set again in onPause; enqueueDownload and the redeem task read it to
		// skip showing a progress dialog while the screen is not in the foreground.
		ActivityState.isPaused = false;
		refreshDetails();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityState.isPaused = true;
		// Dismissed before finishing, because a ProgressDialog still showing when its activity
		// goes away leaks its window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		stopPlayback();
		// Leaving the screen in any way ends it, so the next visit starts from a fresh intent and
		// onCreate.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the dialog is closed for the same reason as the
		// progress dialog in onPause.
		unregisterReceiver(downloadReceiver);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Rebuilds the views from rewardItem and rewires the click handlers. It is called from
	 * onResume and again by the redeem task after the item may have been replaced, so each call
	 * reassigns the listeners it covers rather than assuming a fresh view.
	 */
	final void refreshDetails() {
		detailImageMain = (ImageView) findViewById(R.id.detail_image_main);
		String iamgeFileName = String.valueOf(rewardItem.get("preview_image"));
		// Same extraction as getFileNameFromUrl: keep the text after the last slash, drop
		// everything from the last '?', URL-decode, then strip any separator the decoding
		// produced. For example, ".../img/cover%20art.png?v=2" becomes "cover art.png", which is
		// cached under the app's files directory.
		iamgeFileName = iamgeFileName.substring(iamgeFileName.lastIndexOf("/") + 1, iamgeFileName.length());
		if (iamgeFileName.indexOf("?") >= 0) {
			iamgeFileName = iamgeFileName.substring(0,iamgeFileName.lastIndexOf("?"));
		}
		try {
			iamgeFileName = URLDecoder.decode(iamgeFileName, "UTF-8");
		} catch ( UnsupportedEncodingException e) {
			Log.e(TAG4, "error ==" + e);
		}
		iamgeFileName = lastPathSegment(iamgeFileName);
		File imageFile = new File(getFilesDir(), iamgeFileName);
		loadPreviewImage(imageFile, (int) (screenWidth * 0.7),0);

		mainLayout = (RelativeLayout) findViewById(R.id.detail_main_layout);

		TextView title = (TextView) findViewById(R.id.detail_text_title);
		// Maps known English type names to localized strings, compared case-insensitively; any
		// other name is shown as sent. Sticker and Articons share one label.
		String typeString = rewardItem.get("item_type_name").toString();
		if (typeString.equalsIgnoreCase("Ringtone")) {
			typeString = getResources().getString(R.string.reward_type_ringtone);
		} else if (typeString.equalsIgnoreCase("Wallpaper")) {
			typeString = getResources().getString(R.string.reward_type_wallpaper);
		} else if (typeString.equalsIgnoreCase("Unreleased content")) {
			typeString = getResources().getString(R.string.reward_type_unreleased_content);
		} else if (typeString.equalsIgnoreCase("Handwritten lyrics")) {
			typeString = getResources().getString(R.string.reward_type_handwritten_lyrics);
		} else if (typeString.equalsIgnoreCase("Shout out")) {
			typeString = getResources().getString(R.string.reward_type_shout_out);
		} else if (typeString.equalsIgnoreCase("VIP ticket")) {
			typeString = getResources().getString(R.string.reward_type_vip_ticket);
		} else if (typeString.equalsIgnoreCase("Music Video")) {
			typeString = getResources().getString(R.string.reward_type_music_video);
		} else if (typeString.equalsIgnoreCase("Sticker") ||
					typeString.equalsIgnoreCase("Articons")  ) {
			typeString = getResources().getString(R.string.menu_articon);
		}
		title.setText(typeString);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

		TextView content = (TextView) findViewById(R.id.detail_text_info);
		content.setText(rewardItem.get("item_info").toString());
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

		TextView description =(TextView) findViewById(R.id.detail_text_description);
		description.setText(rewardItem.get("item_detail").toString());
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

		TextView heartText = (TextView) findViewById(R.id.detail_right_text);
        // The heart price may arrive as a decimal string, so it is parsed as a double and
        // truncated. For example, "12.0" shows 12, and "0.5" truncates to 0, which displays the
        // localized free text.
        Double heart = Double.parseDouble(rewardItem.get("item_heart").toString());
		Integer heartInt = (int) ((double) heart);
		heartText.setText(Integer.parseInt((heartInt).toString()) == 0 ? getResources().getText(R.string.reward_free) : heartInt.toString());
		heartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

		redeemButton = (Button) findViewById(R.id.detail_redeem_button);
		redeemButton.setText(R.string.rewards_btn_redeem);
		setWallpaperButton = (Button) findViewById(R.id.detail_setwallpaper_button);
		setWallpaperButton.setText(R.string.rewards_btn_set);
		setRingtoneButton = (Button) findViewById(R.id.detail_setringtone_button);
		//isBuy 是否付费0:未付费;1:已付费
		switch (rewardItem.get("isBuy").toString()){
			// Not bought: tapping the main layout previews the media from pre_view_link for Audio
			// and Video previews only, since other preview types set no click here. The redeem
			// button starts the heart check.
			case "0":
				switch(rewardItem.get("preview_mime_type_name").toString()){
					case "Audio": {
						mainLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								String link = rewardItem.get("pre_view_link").toString();
								String fileName = getFileNameFromUrl(link);
								File file = getDownloadFile(fileName);
								// Type "11" (stickers) lives under .interchan/stickers/<id> on
								// external storage instead of the shared download folder. This equals()
								// matches only when the stored value is the String "11".
								if (rewardItem.get("item_type_id").equals("11")) {
									String fileName2 = file.getName();//ListID_StickersID_StickersName
									// The sticker id is the text between index 4 and the first
									// underscore; for example, "list42_Cute_01.zip" gives "42". A
									// name whose first underscore comes before index 4, or that
									// has none, makes substring throw.
									String stickerID = fileName2.substring(4, fileName2.indexOf("_"));
									file = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID, file.getName());
								}
								Log.v(TAG4, "file ==" + file.getPath());
								// An existing file opens at once; otherwise it is downloaded with
								// set type "", which the receiver treats as "open after download".
								if (!file.exists()) {
									enqueueDownload(link, fileName, file, "");
								} else {
									openDownloadedFile(file, "");
								}
							}
						});
						break;
					}
					case "Video": {
						mainLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								String link = rewardItem.get("pre_view_link").toString();
								String fileName = getFileNameFromUrl(link);
								File file = getDownloadFile(fileName);
								if (rewardItem.get("item_type_id").equals("11")) {
									String fileName2 = file.getName();//ListID_StickersID_StickersName
									String stickerID = fileName2.substring(4, fileName2.indexOf("_"));
									file = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID, file.getName());
								}
								Log.v(TAG4, "file ==" + file.getPath());
								if (!file.exists()) {
									enqueueDownload(link, fileName, file, "");
								} else {
									openDownloadedFile(file, "");
								}
							}
						});
						break;
					}
				}
				// The stat is counted on every tap, before permissions or hearts are checked.
				redeemButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						SysApplication.incrementStat("R13");
						checkStorageAndAccount();
					}
				});
				break;
			// Bought: the full item at item_link is the target, and the extra buttons depend on
			// its media type.
			case "1":
				final String link = rewardItem.get("item_link").toString();
				final String fileName = getFileNameFromUrl(link);
				final File file = getDownloadFile(fileName);
				switch (rewardItem.get("item_mime_type_name").toString()) {
					// Images get an open label and a set-as-wallpaper button, except type id "7",
					// which hides the wallpaper button again.
					case "Image":
						redeemButton.setText(R.string.rewards_btn_open);
						setWallpaperButton.setVisibility(View.VISIBLE);
						switch (rewardItem.get("item_type_id").toString()) {
							case "7":
								setWallpaperButton.setVisibility(View.GONE);
								break;
							default:
								setWallpaperButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Copies the captured final file so that the sticker
										// branch can redirect it without changing what later
										// clicks start from.
										File file2 = file;
										if (rewardItem.get("item_type_id").equals("11")) {
											String fileName2 = file2.getName();//ListID_StickersID_StickersName
											String stickerID = fileName2.substring(4, fileName2.indexOf("_"));
											file2 = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID, file2.getName());
										}
										Log.v(TAG4, "file ==" + file2.getPath());
										if (!file2.exists()) {
											enqueueDownload(link, fileName, file2, "wallpaper");
										} else {
											openDownloadedFile(file2, "wallpaper");
										}
									}
								});
								break;
						}
						break;
					// Audio gets a play label plus a ringtone button that opens the file with set
					// type "ringtone", so openDownloadedFile installs it instead of playing it.
					case "Audio":
						redeemButton.setText(R.string.rewards_btn_play);
						setRingtoneButton.setVisibility(View.VISIBLE);
						setRingtoneButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								File file2 = file;
								if (rewardItem.get("item_type_id").equals("11")) {
									String fileName2 = file2.getName();//ListID_StickersID_StickersName
									String stickerID = fileName2.substring(4, fileName2.indexOf("_"));
									file2 = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID, file2.getName());
								}
								Log.v(TAG4, "file ==" + file2.getPath());
								if (!file2.exists()) {
									enqueueDownload(link, fileName, file2, "ringtone");
								} else {
									openDownloadedFile(file2, "ringtone");
								}
							}
						});
						break;
					// Zip items leave the wallpaper and ringtone buttons as laid out; type "13"
					// relabels the button for adding songs, and type "11" keeps the open label.
					case "Zip":
						redeemButton.setText(R.string.rewards_btn_open);
						switch (rewardItem.get("item_type_id").toString()) {
							case "11":
								break;
							case "13":
								redeemButton.setText(R.string.rewards_btn_addsong);
								break;
						}
						break;
				}
				// Shared by every bought media type. The link and file are parked in fields
				// because the permission and network callbacks run later.
				redeemButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						pendingLink = link;
						pendingFile = file;
						checkStorageAndAccount2();
					}
				});
				break;
		}
	}

	/**
	 * Turns a download link into a local file name: the text after the last '/', cut at the last
	 * '?', URL-decoded, then reduced to its last path segment. For example,
	 * ".../media/song%20one.mp3?x=1" gives "song%20one.mp3" and then "song one.mp3". If decoding
	 * throws UnsupportedEncodingException, the undecoded name is kept.
	 */
	static String getFileNameFromUrl(String link){
		String fileName = link.substring(link.lastIndexOf("/") + 1, link.length());
		if (fileName.indexOf("?") >= 0) {
			fileName = fileName.substring(0, fileName.lastIndexOf("?"));
		}
		try {
			fileName = URLDecoder.decode(fileName, "UTF-8");
		} catch ( UnsupportedEncodingException e) {
			Log.e(TAG4, "error ==" + e);
		}
		return lastPathSegment(fileName);
	}

	/**
	 * Takes whatever follows the later of the last '/' and the last '\'; with neither present the
	 * maximum is -1 and the whole name is kept. This stops a decoded "%2F" from turning the name
	 * into a path: "a%2Fb.png" decodes to "a/b.png" and becomes "b.png".
	 */
	private static String lastPathSegment(String name) {
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/**
	 * Resolves a file in a package-named subfolder of the external Download folder, creating the
	 * folder if needed. enqueueDownload builds the same folder for non-sticker items, so an
	 * exists() check on this file finds what a download wrote.
	 */
	final File getDownloadFile(String fileName) {
		String packageName = getPackageName();
		// The subfolder name is the last package segment minus its first four characters; for
		// example, "x.y.abcdwxyz" gives "wxyz". A last segment shorter than four characters makes
		// substring throw.
		File root = new File(Environment.getExternalStorageDirectory() + "/Download", packageName.substring(packageName.lastIndexOf(".") + 5));
		if (!root.exists()) {
			root.mkdirs();
		}
		return  new File(root, fileName);
	}

	/**
	 * Acts on a local copy according to the item's media type, with setType selecting the
	 * alternative action: "wallpaper" for images and "ringtone" for audio, while any other value
	 * views or plays the file. It is called directly when the file exists, and by downloadReceiver
	 * after a successful download.
	 */
	private void openDownloadedFile(File file, String setType) {
		String typeString = "";
		switch (rewardItem.get("item_mime_type_name").toString()) {
			case "Image":
				typeString = "image/*";
				if (setType.equals("wallpaper")) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(file), typeString);
					intent.putExtra("mimeType", typeString);
					startActivity(Intent.createChooser(intent, getResources().getText(R.string.rewards_btn_set)+":"));
				} else {
					((RelativeLayout) findViewById(R.id.detail_footer_layout)).setVisibility(View.GONE);
					loadPreviewImage(file, (int) (screenWidth * 0.9), Integer.parseInt(rewardItem.get("item_type_id").toString()));
				}
				break;
			case "Audio":
				if (setType.equals("ringtone")) {
					boolean settingsCanWrite = true;
					// From API 23, writing system settings needs a separate user grant. Without it
					// the settings screen is opened and no ringtone is set, so the user has to tap
					// again after granting.
					if (Build.VERSION.SDK_INT >= 23) {
						settingsCanWrite  = Settings.System.canWrite(this);
						if (!settingsCanWrite) {
							Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + getPackageName()));
							startActivity(intent);
						}
					}
					if (settingsCanWrite) {
						setAsRingtone(file);
					}
				} else {
					// play the audio with MediaPlayer
					String path = file.getPath();
					if (!TextUtils.isEmpty(path)) {
						// Any previous player is released first so that only one MediaPlayer from
						// this path holds the audio.
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						// If the path cannot be used, the new player is released and nulled, so
						// stopPlayback later finds nothing to release.
						try {
							mediaPlayer.setDataSource(path);
						} catch (IOException e) {
							Log.e(TAG4, "Exception: " + e);
							mediaPlayer.release();
							mediaPlayer = null;
							return;
						}
						// stop playback when it completes
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							// Completion releases the player and abandons focus through
							// stopPlayback.
							@Override
							public final void onCompletion(MediaPlayer mMediaPlayer3) {
								stopPlayback();
							}
						});
						//当播放画面资源缓冲完成时，就会回调该接口
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							// Playback starts only once asynchronous preparation finishes; after
							// start, the controller is handed this player and focus is requested
							// with resumeAfterFocus cleared.
							@Override
							public final void onPrepared(MediaPlayer mMediaPlayer) {
								mediaPlayer.start();
								// request audio focus for the playing player
								audioFocus.mediaPlayer = mediaPlayer;
								audioFocus.resumeAfterFocus = false;
								audioFocus.audioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
							}
						});
						// prepareAsync returns at once, and the prepared listener above does the
						// rest when preparation completes.
						mediaPlayer.prepareAsync();
					}
				}
				break;
			case "Video":
				// Video is played in DetailVideoActivity, which receives the path as video_path.
				String path = file.getPath();
				if (!TextUtils.isEmpty(path)) {
					Intent intent = new Intent(this, DetailVideoActivity.class);
					intent.putExtra("video_path", path);
					startActivity(intent);
				}
				break;
			case "Zip":
				switch (rewardItem.get("item_type_id").toString()) {
					case "11": //Stickers
						// Sticker zips carry id, name and kind in the file name. The name without
						// its extension is split on '_', and with exactly three parts the id is
						// part one from index 4, the name is part two, and the kind is "f" for
						// "01" and "c" otherwise. For example, "list42_Cute_01.zip" gives
						// stickers/42/Cute/f; with any other part count all three stay empty.
						String[] temp = file.getName().substring(0, file.getName().lastIndexOf(".")).split("_");
						String stickerID = "";
						String stickersName = "";
						String stickerType = "";
						if (temp.length == 3) {
							stickerID = temp[0].substring(4);
							stickersName = temp[1];
							stickerType = temp[2].equals("01") ? "f" : "c";
						}
						File destinationPath = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID + "/" + stickersName, stickerType);
						temp = file.getName().substring(0, file.getName().lastIndexOf(".")).split("_");
						stickerID = "";
						stickersName = "";
						stickerType = "";
						if (temp.length == 3) {
							stickerID = temp[0].substring(4);
							stickersName = temp[1];
							stickerType = temp[2].equals("01") ? "f" : "c";
						}
						File targetPath = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID + "/" + stickersName + "/" + stickerType);
						Log.v(TAG4,"targetFile =="+targetPath);
						// Unzipping is skipped when the target folder already exists with at least
						// one entry, so opening a second time does not extract again.
						if (!(targetPath.exists() && targetPath.listFiles().length > 0)) {
							StorageFileUtil.unzipFile(file, destinationPath.getPath());
						}
						// The sticker screen receives the sticker-name folder, which is the parent
						// of the kind folder.
						String filePath = destinationPath.getParent();
						// When this screen was opened from CommentActivity, it returns RESULT_OK
						// (-1) and finishes instead of opening the sticker screen.
						if (getIntent() != null && getIntent().hasExtra("fromActivity") &&
								"CommentActivity".equalsIgnoreCase(getIntent().getExtras().getString("fromActivity"))){
							setResult(-1, new Intent(this,CommentActivity.class));
							finish();return;
						} else {
							Intent intent = new Intent(this, ArticonActivity.class);
							intent.putExtra("stickerFilePath",filePath);
							startActivity(intent);
						}
						break;
					case "13": // reward songs
						String packageName = getPackageName();
						// Reward songs are extracted into a rewardsong folder inside the same
						// package-named download folder that getDownloadFile uses.
						String zipPath = Environment.getExternalStorageDirectory() + "/Download/" + packageName.substring(packageName.lastIndexOf(".") + 5)+"/rewardsong";
						List<File> unzipFilePathList = StorageFileUtil.unzipToFileList(file, new File(zipPath).getPath());
						for (final File rewardFile:unzipFilePathList){
							// Every extracted entry whose name contains ".mp3" gets its own
							// scanner connection, and the button stays disabled until a scan
							// completes.
							if(rewardFile.getName().contains(".mp3")){
								Log.v(TAG4,"insertMusicToMediaStore file=="+rewardFile.getName());
								redeemButton.setText(R.string.rewards_btn_addsong_scanning);
								redeemButton.setEnabled(false);
								// A one-element array is used so that the client, created before
								// the connection exists, can reach its own connection to scan and
								// disconnect.
								final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
								mediaScanner = scanner[0] = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
									@Override
									public final void onMediaScannerConnected() {
										scanner[0].scanFile(rewardFile.getPath(), null);
									}
									@Override
									public final void onScanCompleted(String path, Uri uri) {
										// Matching on the path ignores completions reported for
										// other files.
										if (path.contains(rewardFile.getPath())) {
											Log.v(TAG4,"MediaScannerConnection onScanCompleted=="+rewardFile.getName());
											scanner[0].disconnect();
											// Scanner callbacks arrive off the main thread, so the
											// button and navigation work is posted through the
											// Handler created in onCreate.
											handler.post(new Runnable() {
												@Override
												public final void run() {
													redeemButton.setText(R.string.rewards_btn_addsong);
													redeemButton.setEnabled(true);
													// While the server content manager reports a
													// download in progress, the song is not added.
													// Otherwise the playlist manager is reinitialized
													// and the main screen is opened with goToMainPage
													// set to -1.
													if (ServerContentManager.peekInstance().downloadActive) {
														ToastUtils.makeCustomToast(DetailActivityNew.this, "Server syncing, add this later.", 1).show();
													} else {
														PlaylistManager.peekInstance().init(false);
														Intent intent = new Intent(DetailActivityNew.this, MainActivity.class);
														intent.putExtra("goToMainPage", -1);
														startActivity(intent);
													}
												}
											});
										}
									}
								});
								mediaScanner.connect();
							}
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 101:
					// A successful result for request code 101 that carries a picked ringtone URI
					// makes that URI the default ringtone; a missing URI is ignored.
					Uri uriWriter = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					if (uriWriter != null) {
						uriWriter.toString();
						RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, uriWriter);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Registers the file in MediaStore as a ringtone and makes it the default. If MediaStore
	 * already has a row for the path, the ringtone list is scanned for the same _ID and that
	 * entry's URI is reused; if no entry matches, the row is deleted and reinserted with these
	 * values. A path unknown to MediaStore is inserted directly.
	 */
	private void setAsRingtone(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA,file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, rewardItem.get("item_info").toString());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.Audio.Media.ARTIST, this.getString(R.string.artistName));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Cursor cursor = getContentResolver().query(uri, null, "_data=?", new String[]{file.getAbsolutePath()}, null);
		Uri resultUri = null;
		if (cursor.getCount() > 0) {
			RingtoneManager ringtoneManager = new RingtoneManager(getApplicationContext());
			Cursor ringtoneCursor = ringtoneManager.getCursor();
			cursor.moveToFirst();
			ringtoneCursor.moveToFirst();
			int id = 0;
			// id counts cursor positions, because getRingtoneUri takes a position in
			// RingtoneManager's cursor, not a MediaStore id.
			while (!ringtoneCursor.isAfterLast()) {
				if (ringtoneCursor.getLong(ringtoneCursor.getColumnIndex(MediaStore.MediaColumns._ID)) == cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))) {
					resultUri = ringtoneManager.getRingtoneUri(id);
					break;
				}
				ringtoneCursor.moveToNext();
				id++;
			}
			if (resultUri == null) {
				getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
				resultUri = getContentResolver().insert(uri, values);
			}
			ringtoneCursor.close();
		} else {
			resultUri = getContentResolver().insert(uri, values);
		}
		cursor.close();
		// The insert can return null, in which case setting the default ringtone and showing the
		// toast are both skipped.
		if (resultUri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, resultUri);
			ToastUtils.makeCustomToast(this, getString(R.string.rewards_btn_set_ringtone), 1).show();
		}

	}

	/**
	 * Shows an image file in detailImageMain at the given width while keeping its aspect ratio. A
	 * cached file is drawn at once; otherwise PreviewImageTask fetches preview_image into the file
	 * and its callback repeats the drawing.
	 */
	private void loadPreviewImage(final File file, final int width, final int imageType) {
		if (file.exists()) {
			Bitmap tempbitmap = BitmapFactory.decodeFile(file.getPath());
			BitmapDrawable drawable = new BitmapDrawable(tempbitmap);
			// Type ids 5 and 7 set the bitmap as image content; all others set it as the
			// background.
			switch (imageType) {
				case 5:
				case 7:
					detailImageMain.setImageBitmap(tempbitmap);
					break;
				default:
					detailImageMain.setBackgroundDrawable(drawable);
					break;
			}
			int currHeight = 0;
			int currWidth = 0;
			if (tempbitmap != null) {
				currHeight = tempbitmap.getHeight();
				currWidth = tempbitmap.getWidth();
			}
			ViewGroup.MarginLayoutParams margin0 = (ViewGroup.MarginLayoutParams) detailImageMain.getLayoutParams();
			margin0.bottomMargin = (int) (width * 0.03);
			margin0.topMargin = (int) (width * 0.03);
			margin0.leftMargin = (int) (width * 0.03);
			margin0.rightMargin = (int) (width * 0.03);
			// The height keeps the bitmap's ratio; for example, a width of 700 and a 400×300
			// bitmap give 525, with margins of 21 (3% of the width). If decoding returned null,
			// both sizes stay 0, 0.0/0.0 is NaN, and the int cast yields a height of 0.
			margin0.height = (int) (width * ((double) currHeight / (double) currWidth));
			margin0.width = width;
			detailImageMain.setLayoutParams(margin0);
		} else {
			final ProgressBar progressBar = (ProgressBar) findViewById(R.id.detail_progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			new PreviewImageTask(settings, rewardItem.get("preview_image").toString(), file, new ResponseCallback() {
				@Override
				public final void onResult(String callPath) {
					Bitmap tempbitmap = BitmapFactory.decodeFile(file.getPath());
					BitmapDrawable drawable = new BitmapDrawable(tempbitmap);
					// After a fetch, only type id 7 uses image content; id 5 takes the background
					// path here.
					switch (imageType) {
						case 7:
							detailImageMain.setImageBitmap(tempbitmap);
							break;
						default:
							detailImageMain.setBackgroundDrawable(drawable);
							break;
					}
					int currHeight = 0;
					int currWidth = 0;
					if (tempbitmap != null) {
						currHeight = tempbitmap.getHeight();
						currWidth = tempbitmap.getWidth();
					}
					ViewGroup.MarginLayoutParams margin0 = (ViewGroup.MarginLayoutParams) detailImageMain.getLayoutParams();
					margin0.bottomMargin = (int) (width * 0.03);
					margin0.topMargin = (int) (width * 0.03);
					margin0.leftMargin = (int) (width * 0.03);
					margin0.rightMargin = (int) (width * 0.03);
					margin0.height = (int) (width * ((double) currHeight / (double) currWidth));
					margin0.width = width;
					detailImageMain.setLayoutParams(margin0);
				}
			}, progressBar).execute();
		}
	}

	/**
	 * Queues a download of the link into the folder that matches the item type, remembering the
	 * file and setType for downloadReceiver. The request is limited to mobile or Wi-Fi without
	 * roaming and is made visible to the media scanner.
	 */
	final void enqueueDownload(final String link, final String fileName, File file, String setType) {
		// The receiver opens playFile, while the download itself goes to a path built from
		// fileName below; the two match only when the caller passes the file resolved for the same
		// name.
		playFile = file;
		playSetType = setType;
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(link);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(
				DownloadManager.Request.NETWORK_MOBILE |
				DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setTitle(this.getString(R.string.please_wait));
		String packageName = getPackageName();
		String destinationDir;
		// Sticker items go to stickers/<id>, with the id cut from fileName as in refreshDetails;
		// other items go to the package-named download folder of getDownloadFile.
		switch (rewardItem.get("item_type_id").toString()) {
			case "11":
				String stickerID = fileName.substring(4, fileName.indexOf("_"));//ListID_StickersID_StickersName
				destinationDir = "/.interchan/stickers/" + stickerID;
				break;
			default:
				destinationDir = "/Download/" + packageName.substring(packageName.lastIndexOf(".") + 5);
				break;
		}
		request.allowScanningByMediaScanner();
		request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + destinationDir, fileName)));
		// The new id replaces any earlier one, so the receiver follows only this download.
		downloadId = downloadManager.enqueue(request);
		// No dialog is shown when this runs after onPause has set the flag.
		if (!ActivityState.isPaused) {
			progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.loading_content), false);
		}
	}

	/**
	 * Plays mediaSource on the surface as soon as the surface exists, replacing any existing
	 * player; unlike the audio path in openDownloadedFile, it does not request audio focus.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//界面创建时开始播放音乐
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(mediaSource);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public final void onCompletion(MediaPlayer mMediaPlayer3) {
					stopPlayback();
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public final void onPrepared(MediaPlayer mMediaPlayer) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG4, "error==" + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Abandons audio focus and releases the player; nulling the field makes repeat calls, such as
	 * completion followed by onPause, do nothing.
	 */
	final void stopPlayback() {
		if (mediaPlayer != null) {
			// give up audio focus before releasing the player
			audioFocus.mediaPlayer = mediaPlayer;
			audioFocus.audioManager.abandonAudioFocus(audioFocus);
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Redeem flow for an unbought item. The missing storage and account permissions are collected;
	 * if the helper reports them held, subscriptions are refreshed before the heart balance is
	 * compared with the price, and otherwise the permissions are requested under code 100.
	 */
	@PermissionRequest(requestCode = 100)
	final void checkStorageAndAccount() {
		ArrayList<String> permsList = new ArrayList<>();
		if (!PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!PermissionHelper.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
			permsList.add(Manifest.permission.GET_ACCOUNTS);
		}
		String[] perms = permsList.toArray(new String[0]);
		if (PermissionHelper.hasPermissions(this, perms)) {
			SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
				@Override
				public final void onNetworkChecked() {
					// Both compareTo checks together mean balance < price. For example, a balance
					// of "5" and a price of "10" give -1 and show the dialog that leads to the
					// purchase screen, while an equal or larger balance goes on to redeem. Strings
					// that are not numbers make BigDecimal throw.
					if(
							new BigDecimal(preferences.getString("Hearts", "0")).compareTo(new BigDecimal(rewardItem.get("item_heart").toString())) != 0 &&
									new BigDecimal(preferences.getString("Hearts", "0")).compareTo(new BigDecimal(rewardItem.get("item_heart").toString())) != 1) {
						String content ="";
						final SimpleCallback callback = new SimpleCallback() {
							@Override
							public final void onDone() {
								Intent intent = new Intent(DetailActivityNew.this, PurchaseActivityNew.class);
								startActivity(intent);
							}
						};

						dialog = new Dialog(DetailActivityNew.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(R.layout.detail_custom_dialog_new);
						dialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

						LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
						ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();

						// The dialog box is 69% of the screen width with a height ratio of 0.646;
						// for example, a width of 1080 gives 745×481 and a button of 596×74.
						layoutParams.width = (int) (screenWidth * 0.69);
						layoutParams.height = (int) ((screenWidth * 0.69) * 0.646);
						dialogLayout.setLayoutParams(layoutParams);

						TextView text = (TextView) dialog.findViewById(R.id.detail_main_text);
						if (!TextUtils.isEmpty(content)) {
							text.setText(content);
							ViewGroup.LayoutParams textLayoutParams = text.getLayoutParams();
							textLayoutParams.width = (int)((screenWidth * 0.69)*0.8);
							text.setLayoutParams(textLayoutParams);
						}

						Button b1 = (Button) dialog.findViewById(R.id.detail_yes_button);
						b1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);
						b1.setTypeface(SysApplication.typeface, Typeface.BOLD);
						b1.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								dialog.dismiss();
								callback.onDone();
							}
						});
						AppConfig.setLayoutSize(b1, (int)((screenWidth * 0.69)*0.8),(int)((screenWidth * 0.69)*0.8*0.125));
						dialog.show();
					} else {
						// Request parameters shared along the whole callback chain; later steps
						// add eventid, sn, add and url into this same map.
						final Map<String, String> params = new HashMap<>();
						params.put("account", preferences.getString("userAccount", ""));
						params.put("itemid", rewardItem.get("item_id").toString());
						new AsyncTask() {
							// Written by callbacks in the chain and read in onPostExecute.
							boolean needsDownload=false;
							String url = "";
							String fileName ="";
							@Override
							protected final void onPreExecute() {
								super.onPreExecute();
								if (!ActivityState.isPaused) {
									progressDialog = ProgressDialog.show(DetailActivityNew.this, getString(R.string.please_wait), getString(R.string.loading_content), false);
								}
							}

							@Override
							protected Object doInBackground(Object... params1) {
								// sync buy req
								params.put("eventid", "redeem_before_add");
								// doInBackground only starts the first request and then returns
								// null. Each later step starts from the previous step's callback,
								// so the steps run in this order: event, heart sync, redeem,
								// media, then status and list.
								settings.requestEvent(params, new ResponseCallback() {
									@Override
									public final void onResult(final String callPath) {
										Log.v(TAG4, "snycAddReq callBack==" + settings.parseBracketed(callPath)[1]);
										// sync added hearts
										if (!settings.parseBracketed(callPath)[1].isEmpty()) {
											// A non-empty second bracketed field is the serial
											// used by the next call; an empty one ends the chain
											// here.
											params.put("sn", settings.parseBracketed(callPath)[1]);
											params.put("add", settings.getAmount(preferences, "syncHearts"));
											settings.addSticker(params, new ResponseCallback() {
												@Override
												public final void onResult(String callPath) {
													Log.v(TAG4, "snycAddHearts callBack==" + settings.parseBracketed(callPath)[1]);
													// sync redeem
													if (new BigDecimal(settings.parseBracketed(callPath)[1]).compareTo(new BigDecimal(-1)) == 1) {
														// A heart-sync result above -1 (that is, 0 or more)
														// clears the locally pending hearts before
														// redeeming; a result of -1 or less stops the chain.
														preferencesEditor.putString("syncHearts", "0");
														preferencesEditor.commit();
														Map<String, String> redeemParams = new HashMap<>();
														redeemParams.put("account", params.get("account"));
														redeemParams.put("itemid", params.get("itemid"));
														redeemParams.put("packagename", settings.context.getPackageName());
														// The redeem request sends the account, item id and
														// package name; its returned serial is then used to
														// request the media.
														ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/redeem", redeemParams, new ResponseCallback() {
															@Override
															public final void onResult(String callPath) {
																Log.v(TAG4, "snycRedeem callBack ==" + settings.parseBracketed(callPath)[1]);
																if (!settings.parseBracketed(callPath)[1].isEmpty()) {
																	params.put("sn", settings.parseBracketed(callPath)[1]);
																	Map<String, String> mediaParams = new HashMap<>();
																	mediaParams.put("account", params.get("account"));
																	mediaParams.put("sn", params.get("sn"));
																	mediaParams.put("packagename", settings.context.getPackageName());
																	ServerApi.sendPostEncrypt(ServerApi.serverUrl + "/EMS/media", mediaParams, new ResponseCallback() {
																		@Override
																		public final void onResult(String callPath) {
																			Log.v(TAG4, "getSnycMedia callBack ==" + settings.parseBracketed(callPath)[1]);
																			params.put("url", settings.parseBracketed(callPath)[1]);
																			// The result of the status query becomes the stored
																			// heart balance.
																			settings.queryStatus(params, new ResponseCallback() {
																				@Override
																				public final void onResult(String callPath) {
																					Log.v(TAG4, "snycAddHearts callBack==" + settings.parseBracketed(callPath)[1]);
																					preferencesEditor.putString("Hearts", settings.parseBracketed(callPath)[1]);
																					preferencesEditor.commit();
																				}
																			});
																			// The user's item list is searched for this item_id;
																			// the matching entry replaces rewardItem's content,
																			// is marked bought, and is flagged for download if
																			// its file is missing. Matching uses Object equals,
																			// so both ids must have the same type.
																			settings.getUserStickerList(params, new ResponseCallback() {
																					@Override
																					public final void onResult(String callPath) {
																						if (!callPath.isEmpty()) {
																							JsonParser parser = new JsonParser();
																							try {
																								List<Map<String, Object>> list = (List<Map<String, Object>>) parser.parse(callPath);
																								for (int i = 0, par_size = list.size(); i < par_size; i++) {
																									if (list.get(i).get("item_id").equals(rewardItem.get("item_id"))) {
																										rewardItem.clear();
																										rewardItem.putAll((Map<String, Object>) list.get(i));
																										rewardItem.put("isBuy", "1");
																										url = rewardItem.get("item_link").toString();
																										fileName = getFileNameFromUrl(url);
																										File file = getDownloadFile(fileName);

																										// Price, type and info are written as analytics, the
																										// redeem counter is added only when activity is this
																										// screen, and the data is then flushed.
																										AnalyticsEvents.peekInstance().writeData("Price", rewardItem.get("item_heart").toString());
																										AnalyticsEvents.peekInstance().writeData("RedeemType", rewardItem.get("item_type_name").toString());
																										AnalyticsEvents.peekInstance().writeData("RedeemInfo", rewardItem.get("item_info").toString());
																										if (activity instanceof DetailActivityNew) {
																											AnalyticsEvents.peekInstance().calcData("RedeemBotton");
																										}
																										AnalyticsEvents.peekInstance().flushRadioStats();
																										if (!file.exists()) {
                                                                                                            needsDownload = true;
																										}


																									}
																								}
																							} catch (JsonParseException e) {
																								Log.e(TAG4, "error:" + e);
																							}
																						}
																					}
																				}
																			);
																		}
																	});
																}
															}
														});
														}
										}
									});
								}
							}
							});
							return null;
							}

							@Override
							protected final void onPostExecute(Object result) {
								super.onPostExecute(result);
								heartsCounter.setText(settings.getHeartCount(preferences));
								refreshDetails();
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
								if (needsDownload) {
									// A null file and the "init" type mean the receiver only
									// closes the dialog, so the item is not opened automatically.
									enqueueDownload(url, fileName, null, "init");
								}
							}
						}.execute();
					}
				}
			});
		} else {
			PermissionHelper.requestPermissions(this, 100, perms);
		}
	}

	/**
	 * Runs the same permission and subscription steps as checkStorageAndAccount, under code 101.
	 * It then opens the parked pendingFile, or downloads pendingLink with set type "" so the file
	 * opens when the download is done.
	 */
	@PermissionRequest(requestCode = 101)
	final void checkStorageAndAccount2() {
		ArrayList<String> permsList = new ArrayList<>();
		if (!PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!PermissionHelper.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
			permsList.add(Manifest.permission.GET_ACCOUNTS);
		}
		String[] perms = permsList.toArray(new String[0]);
		if (PermissionHelper.hasPermissions(this, perms)) {
			SysApplication.getInstance().fetchSubscriptions(new NetworkStateListener() {
				@Override
				public final void onNetworkChecked() {
					File file = pendingFile;
					// Sticker items are looked up under their stickers folder, using the same
					// index-4-to-underscore id as refreshDetails.
					if (rewardItem.get("item_type_id").equals("11")) {
						String fileName2 = file.getName();//ListID_StickersID_StickersName
						String stickerID = fileName2.substring(4, fileName2.indexOf("_"));
						file = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + stickerID, file.getName());
					}
					Log.v(TAG4, "file ==" + file.getPath());
					if (!file.exists()) {
						enqueueDownload(pendingLink, getFileNameFromUrl(pendingLink), file, "");
					} else {
						openDownloadedFile(file, "");
					}
				}
			});
		} else {
			PermissionHelper.requestPermissions(this, 101, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public final void onPermissionsGranted(int requestCode, List<String> perms) {
		// Grants and denials are only logged; the user taps again to continue the flow.
		Log.v(TAG4, "onPermissionsGranted:" + requestCode + ":" + perms.size());
	}

	@Override
	public final void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.v(TAG4, "onPermissionsDenied:" + requestCode + ":" + perms.size());
	}

}
