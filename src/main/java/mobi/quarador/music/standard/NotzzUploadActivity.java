/*
 * Screen for composing and uploading a post made of text, an optional link, one attachment and an
 * optional audio track. A photo comes from the gallery grid (copied to a fixed file) or the camera
 * intent, then is cropped to the square preview frame; a file comes from the popup panel; audio
 * comes from a MediaStore list with a local preview player. The Done button acts on viewState: in
 * crop mode it saves the crop, in camera mode it focuses and captures, and otherwise it validates
 * and uploads. Uploads run photo, then audio, then post creation in sequence, each step started
 * from the previous success callback, and every path ends in showResult, which clears isUploading.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import quarador.android.a083seankingston.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.popup.FileChooserListener;
import mobi.quarador.music.standard.popup.PopupPanel;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropBounds;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.util.AwsManager;
import mobi.quarador.music.standard.util.DataUtils;
import mobi.quarador.music.standard.util.UploadCallback;
import mobi.quarador.music.standard.util.analytics.AnalyticsEvents;
import mobi.quarador.music.standard.util.extendobject.ToastUtils;
import mobi.quarador.music.standard.util.fan2fan.MentionHelper;
import mobi.quarador.music.standard.util.network.ServerSettings;

/**
 * Acts as the surface callback and auto-focus callback for the in-view camera path; the gallery
 * and intent paths go through onActivityResult and the crop view instead.
 */
public class NotzzUploadActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.AutoFocusCallback {
	static final String TAG = NotzzUploadActivity.class.getSimpleName();

	/**
	 * Bucket that receives both the "photo" and "music" uploads.
	 */
	private static final String S3_BUCKET_NAME = "example-upload-bucket";

	/**
	 * Its text becomes the post body passed to NotzzUploadTask in submitPost.
	 */
	EditText uploadEditText;
	/**
	 * Read again in submitPost, so the post receives whatever text is left in the box.
	 */
	EditText deepLinkEditText;
	
	private RelativeLayout previewLayout;
	private ImageView photoPreview;
	private ImageView photoRemove;
	
	SurfaceView cameraView;
	private SurfaceHolder surfaceHolder;
	Camera camera;
	
	RelativeLayout cropperLayout;
	PhotoView cropPhoto;
	/**
	 * Single working file shared by the gallery copy, the camera intent output and the saved crop,
	 * which overwrites it through photoUri.
	 */
	File photoFile;
	private ContentResolver contentResolver;
	
	private GridView photoGridView;
	
	private LinearLayout choosePhotoButton;
	private LinearLayout chooseAudioButton;
	private LinearLayout chooseArticonButton;
	
	PopupPanel popupPanel;
	
	LinearLayout audioPreviewLayout;
	ListView audioListView;
	SeekBar audioSeekBar;
	ImageView audioPlayButton;
	
	TextView audioStartTime;
	/**
	 * One map per MediaStore track, keyed title, artist, path, displayName, songDuration, album
	 * and size; list positions match the audio list rows.
	 */
	List<Map<String, String>> audioItems = new ArrayList<Map<String, String>>();
	/**
	 * Replaced each time a track is first prepared; the old one is cancelled first, and onDestroy
	 * cancels the current one.
	 */
	Timer progressTimer;

	TextView doneButton;
	private RelativeLayout headerLeftLayout;
	
	AwsManager awsManager;
	/**
	 * Slot 0 is reserved for the camera tile, so gallery image i lives at index i+1 and grid
	 * positions map straight to indexes.
	 */
	String[] photoPaths;
	
	// Views preview collapsed state
	boolean isPreviewCollapsed = false;

	// Audio Player 객체
	MediaPlayer mediaPlayer = null;
	/**
	 * Null while no track is chosen; when non-empty at upload time, the track is sent as "music".
	 */
	String audioPath = null;
	/**
	 * Index of the last tapped audio row, used to scroll the list back to it.
	 */
	int selectedAudioIndex = 0;

	Uri photoUri = null;
	/**
	 * Source the crop preview is decoded from; it points at the same file as photoUri.
	 */
	Uri cropSourceUri = null;
	/**
	 * Minimum zoom of the crop view, chosen so the shorter image side just covers the frame; the
	 * medium and maximum zooms are multiples of it.
	 */
	private float cropScale = 1.0F;
	
	// 1. camera : 사진 찍기
	// 2. edit : Crop하기
	private final int stateIdle = 0;
	/**
	 * viewState selects what the Done button does: idle uploads, camera captures, crop saves.
	 */
	private final int stateCamera = 1;
	private final int stateCrop = 2;
	int viewState = stateIdle;
	
	// 0. none : 첨부 없음
	// 1. photo : 사진 첨부
	// 2. file : 파일 첨부
	private final int attachNone = 0;
	/**
	 * setAttachment is also called with the literal 1, which equals attachCamera, so cropped
	 * gallery photos and captured photos share this type.
	 */
	private final int attachCamera = 1;
	private final int attachFile = 2;
	/**
	 * Stays attachNone until setAttachment runs or after the remove button; Done refuses to upload
	 * in that state.
	 */
	int attachType = attachNone;
	
	/**
	 * Path of the working photo file once it has been chosen for cropping.
	 */
	String photoPath;
	/**
	 * Both URLs are reset to null before each upload and filled by the upload callbacks, so a
	 * failed or skipped step sends null to the post.
	 */
	String photoUrl;
	String audioUrl;
	/**
	 * Only set for attachCamera; the file-chooser path uses attachedFileName instead.
	 */
	String attachedPhotoPath = null;
	String attachedFileName = null;
	
	/**
	 * Set when an upload starts and cleared only in showResult, so repeated Done presses in
	 * between do nothing.
	 */
	boolean isUploading;
	
	/**
	 * Values accepted by switchView; the literals 0 and 2 are used for the photo and articon tabs.
	 */
	private final int tabPhoto = 0;
	private final int tabAudio = 1;
	private final int tabArticon = 2;

	boolean isAudioPlaying = false;
	/**
	 * True once the play button has prepared a track and started the timer; later presses only
	 * resume playback.
	 */
	boolean isAudioPrepared = false;
	/**
	 * While true, the timer leaves the seek bar alone so the user's drag is not overwritten.
	 */
	boolean isSeeking = false;

	// Updates the elapsed time text of the audio preview
	Handler progressHandler = new Handler() {
		// Runs on the main thread for each message the progress timer sends. Example: a position
		// of 125000 ms becomes 125 s, so sec 5 and min 2, shown as "2:05".
		@Override
		public void handleMessage(Message message) {
			if (mediaPlayer != null) {
				int position = mediaPlayer.getCurrentPosition() / 1000;
				int sec = position % 60;
				int min = (position - sec) / 60;
				audioStartTime.setText(min + (sec < 10 ? ":0" : ":") + sec);
			}
		}
	};
	
	/**
     * 카메라 권한 체크
     */
    private static boolean checkCameraPermission(NotzzUploadActivity activity) {
        // Returns false right away when the permission is missing; the camera is then opened from
        // onRequestPermissionsResult once the user grants it.
        boolean camera = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        	camera = false;
        }
        if (!camera) {
            // Request code 2 must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
        }
		return camera;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notzz_upload);

		// Open contentResolver
		contentResolver = getContentResolver();
		
		// The shared AwsManager gets this activity as its context and a fresh S3 client on every
		// onCreate.
		awsManager = AwsManager.getInstance();
		awsManager.context = this;
		// Cognito credentials come from the identity pool in US_EAST_1, while the client itself is
		// pointed at US_WEST_2 and at the endpoint ServerSettings.url returns for the "s3" key and
		// that default URL.
		CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(this,
				AwsManager.getIdentityPoolId(), Regions.US_EAST_1);
		awsManager.s3Client = new AmazonS3Client(credentialsProvider);
		awsManager.s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
		awsManager.s3Client.setEndpoint(ServerSettings.url("s3", "https://s3-us-west-2.amazonaws.com"));

		setupHeader(false, "#10ececec", R.drawable.menu_back);

		// Set cover image
		LinearLayout cover_layout = (LinearLayout) findViewById(R.id.main_cover_layout);
		// The cover is decoded at screen size and used as the page background; the popup panel is
		// anchored to the same layout.
		Bitmap bitmap = SysApplication.decodeCoverBitmap(this, screenWidth, screenHeight);
		cover_layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		// Set Title Text
		TextView tvTitle = ((TextView) findViewById(R.id.backpress_pagename));
		tvTitle.setText(getResources().getText(R.string.menu_upload));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the title is screenWidth/20 pixels, for example
		// 54 px on a 1080 px wide screen.
		tvTitle.setTextSize(0, screenWidth / 20);
		
		// Remove heart button click listener
		findViewById(R.id.btnHeart).setOnClickListener(null);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Header left (back) button
		headerLeftLayout = (RelativeLayout) findViewById(R.id.header_layout_left);
		
		// Header right button
		doneButton = (TextView) findViewById(R.id.tvDone);
		doneButton.setText(getResources().getText(R.string.post));

		// Upload text edittext view
		uploadEditText = (EditText) findViewById(R.id.upload_edittext);
		uploadEditText.setTypeface(SysApplication.typeface);
		
		// Bind mention helper
		MentionHelper mentionHelper = MentionHelper.getInstance();
		mentionHelper.bindTo(uploadEditText, this);

		// Deep link edittext view
		deepLinkEditText = (EditText) findViewById(R.id.deep_link_editText);
		deepLinkEditText.setTypeface(SysApplication.typeface);

		// 프리뷰 공간
		previewLayout = (RelativeLayout) findViewById(R.id.notzz_preview_layout);
		// The preview area is a square as wide as the screen; setPreviewCollapsed toggles this
		// height between 0 and screenWidth.
		previewLayout.getLayoutParams().height = screenWidth;
		// The cropper fills this square; its frame is known before the cropper's first layout.
		CropBounds.RIGHT.coordinate = CropBounds.BOTTOM.coordinate = screenWidth;
		
		// Photo preview image view
		photoPreview = (ImageView) findViewById(R.id.notzz_photo_preview);
		photoRemove = (ImageView) findViewById(R.id.notzz_photo_remove);
		
		// 카메라 영역
		cameraView = (SurfaceView) findViewById(R.id.notzz_camera_view);
		
		// 크롭 영역
		cropperLayout = (RelativeLayout) findViewById(R.id.notzz_cropper_layout);
		cropPhoto = (PhotoView) findViewById(R.id.notzz_crop_photo);
		
		// 사진 gridView
		photoGridView = (GridView) findViewById(R.id.photo_gridView);
		
		// Add photo button
		choosePhotoButton = (LinearLayout) findViewById(R.id.notzz_choose_photo_button);
		// The photo tab starts selected, matching the visible photo grid.
		choosePhotoButton.setSelected(true);

		// Add audio and articon buttons
		chooseAudioButton = (LinearLayout) findViewById(R.id.notzz_choose_audio_button);
		chooseArticonButton = (LinearLayout) findViewById(R.id.notzz_choose_articon_button);
		
		// Audio preview layout
		audioPreviewLayout = (LinearLayout) findViewById(R.id.notzz_audio_preview_layout);
		audioStartTime = (TextView) findViewById(R.id.notzz_audio_start_time);
		audioListView = (ListView) findViewById(R.id.audio_listView);
		
		audioSeekBar = (SeekBar) findViewById(R.id.notzz_audio_seek_bar);
		audioSeekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
		audioPlayButton = (ImageView) findViewById(R.id.notzz_audio_play_button);
		audioPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored when no track is chosen or its file no longer exists.
				if (audioPath != null) {
					File audioFile = new File(audioPath);
					if (audioFile.exists()) {
						// Either starts or resumes playback, or, when already playing, pauses it.
						if (mediaPlayer != null && !isAudioPlaying) {
							audioPlayButton.setImageResource(R.drawable.notzz_upload_music_pause);
							// 재생 시작 전 파일로 세팅
							if (!isAudioPrepared) {
								mediaPlayer.reset();
								try {
									mediaPlayer.setDataSource(audioFile.getAbsolutePath());
									mediaPlayer.prepare();
								} catch (IOException error) {
									Log.e(TAG, "myPlayer().error: " + error);
									audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
									return;
								}

								audioSeekBar.setMax(mediaPlayer.getDuration());
								// SeekBar 진행 타이머
								if (progressTimer != null)
									progressTimer.cancel();
								progressTimer = new Timer();
								TimerTask progressTaskbar = new TimerTask() {
									@Override
									public void run() {
										// Runs on the timer thread; it moves the seek bar and
										// hands the text update to progressHandler, which runs on
										// the main thread.
										if (!isSeeking) {
											audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
											progressHandler.sendMessage(progressHandler.obtainMessage());
										}
									}
								};
								progressTimer.schedule(progressTaskbar, 0, 1000);
								isAudioPrepared = true;
							}
							
							// On completion the track rewinds to 0 and the icon resets, then the
							// app-level state is handed back if this screen had taken it.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer player) {
									mediaPlayer.seekTo(0);
									audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
									isAudioPlaying = false;
									
									if (sysApplication.pendingStart) {
										sysApplication.pendingStart = false;
										if (!sysApplication.isInForeground) {
											PlayPanelLayout.setPage(PageType.None);
											sysApplication.onAppStateChanged(true);
										}
									}
								}
							});
							
							// When the app is in the foreground, the play panel is cleared,
							// onAppStateChanged(false) is sent and pendingStart is set; every
							// pause, completion, removal or destroy path checks pendingStart and
							// sends onAppStateChanged(true) back.
							if (sysApplication.isInForeground) {
								PlayPanelLayout.setPage(PageType.None);
								sysApplication.onAppStateChanged(false);
								sysApplication.pendingStart = true;
							}

							mediaPlayer.start();
							isAudioPlaying = true;
						} else if (isAudioPlaying) {
							audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
							mediaPlayer.pause();
							isAudioPlaying = false;
							
							if (sysApplication.pendingStart) {
								sysApplication.pendingStart = false;
								if (!sysApplication.isInForeground) {
									PlayPanelLayout.setPage(PageType.None);
									sysApplication.onAppStateChanged(true);
								}
							}
						}
					}
				}
			}
		});
		
		// Back button
		headerLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// InputMethodManager
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		deepLinkEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText textBox = (EditText) v;
						String url = textBox.getText().toString().trim();

						if (hasFocus) {
							if (TextUtils.isEmpty(url)) {
								textBox.setText("http://");
								textBox.setSelection(7);
							}

							// Focusing the link box also closes the popup panel by switching back
							// to the photo tab.
							if (popupPanel.isShowing())
								switchView(0);
							
							imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
						} else {
							if ("http://".equalsIgnoreCase(url)) {
								textBox.setText("");
							}
						}
					}
				});
		
		// Photo file path
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			photoFile = new File(Environment.getExternalStorageDirectory(), 
					".interchan/notzzUploadPhoto.jpg");
		} else {
			photoFile = new File(getFilesDir(), ".interchan/notzzUploadPhoto.jpg");
		}
		
		// Load photos array
		loadPhotos();

		photoGridView.setAdapter(new NotzzPhotoAdapter(this, this));
		// Collapses the preview once scrolling down has moved the first visible item past index 4,
		// and expands it again when an upward scroll settles at the top. Example: the first
		// visible item goes from 0 to 5, scrollDistance becomes 5, which is more than 4, so the
		// preview collapses.
		photoGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisible;
			private boolean scrollingUp;
			private int scrollDistance;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

						// Only an idle state after an upward scroll can expand; the touch and
						// fling states do nothing.
						if (scrollDistance > 0 && isPreviewCollapsed && scrollingUp) {
							if (view.getFirstVisiblePosition() == 0) {
								setPreviewCollapsed(false);
								scrollingUp = false;
								scrollDistance = 0;
							}
						}

					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem < lastFirstVisible) {
					scrollingUp = true;
				} else if (firstVisibleItem > lastFirstVisible) {
					scrollingUp = false;

					// Keeps the furthest first-visible index reached while scrolling down; it is
					// reset to 0 after each collapse or expand.
					if (firstVisibleItem > scrollDistance) scrollDistance = firstVisibleItem;

					if (!isPreviewCollapsed && scrollDistance > 4) {
						setPreviewCollapsed(true);
						scrollDistance = 0;
					}
				}
				lastFirstVisible = firstVisibleItem;
			}
		});
		
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header button reads "done" while a photo is being chosen; setAttachment or a
				// failed copy set it back to post.
				doneButton.setText(getResources().getText(R.string.done));
				setPreviewCollapsed(false);
				
				// Position 0 is the camera tile; every other position is a gallery image at
				// photoPaths[position].
				if (position == 0) {
					// Open Camera
					boolean permissionGranted = checkCameraPermission(NotzzUploadActivity.this);
					if (permissionGranted)
						openCamera();
				} else {
					viewState = stateCrop;
					cameraView.setVisibility(View.GONE);
					cropperLayout.setVisibility(View.VISIBLE);

					// Copy file
					try {
						// The chosen image is copied in 1 KB chunks over the working file, so
						// cropping never writes to the gallery original.
						File photoIn = new File(photoPaths[position]);
						File photoOut = photoFile;

						InputStream ins = null;
						OutputStream out = null;
						try {
							ins = new FileInputStream(photoIn);
							out = new FileOutputStream(photoOut);

							byte[] buff = new byte[1024];
							int len;
							while ((len = ins.read(buff)) > 0) {
								out.write(buff, 0, len);
							}
						} finally {
							if (ins != null) {
								ins.close();
							}
							if (out != null) {
								out.close();
							}
						}
					} catch (IOException e) {
						Log.e(TAG, "copyFileUsingFileStreams.IOException = " + e);
						cropperLayout.setVisibility(View.GONE);
						doneButton.setText(getResources().getText(R.string.post));
						viewState = stateIdle;
						return;
					}

					photoPath = photoFile.getPath();
					photoUri = Uri.fromFile(new File(photoPath));
					cropSourceUri = Uri.fromFile(new File(photoPath));
					loadCropPreview();
				}
			}
		});

		// PhotoView
		PhotoView photoView = cropPhoto;
		// Supplies the current crop frame from CropBounds as the image bounds rectangle of the
		// photo view.
		photoView.attacher.boundsProvider = new ImageBoundsProvider() {
			@Override
			public Rect getImageBounds() {
				return new Rect((int) CropBounds.LEFT.coordinate, (int) CropBounds.TOP.coordinate,
						(int) CropBounds.RIGHT.coordinate, (int) CropBounds.BOTTOM.coordinate);
			}
		};
		
		// Fills audioItems before the list adapter is created.
		scanAudioList();
		
		// One player serves the whole screen and is released in onDestroy.
		mediaPlayer = new MediaPlayer();
		NotzzAudioListAdapter adapter = new NotzzAudioListAdapter(this, this);
		audioListView.setAdapter(adapter);
		audioListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Selecting a row resets the player and prepares that track at once; if audio was playing,
		// the new track starts playing straight away.
		audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				selectedAudioIndex = position;
				
				audioPreviewLayout.setVisibility(View.VISIBLE);

				// Set end time of selected audio
				TextView endTimeText = (TextView) findViewById(R.id.notzz_audio_end_time);
				endTimeText.setText(audioItems.get(position).get("songDuration"));
				TextView audioNameText = (TextView) findViewById(R.id.notzz_audio_name);
				audioNameText.setText(audioItems.get(position).get("displayName"));
				findViewById(R.id.notzz_audio_name).setSelected(true);

				audioPath = audioItems.get(position).get("path");
				mediaPlayer.reset();
				File audioFile = new File(audioPath);

				try {
					mediaPlayer.setDataSource(audioFile.getAbsolutePath());
					mediaPlayer.prepare();
					audioSeekBar.setMax(mediaPlayer.getDuration());
					if (isAudioPlaying) {
						mediaPlayer.start();
					}
				} catch (IOException error) {
					Log.e(TAG, "resetMyPlayer().error: " + error);
				}
			}
		});
		
		// PopupPanel
		popupPanel = new PopupPanel(cover_layout, this, false);
		float scale = getResources().getDisplayMetrics().density;
		// getIdentifier returns 0 when the dimen is missing, in which case the status bar height
		// is taken as 0.
		int top = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int topHeight = top > 0 ? getResources().getDimensionPixelSize(top) : 0;
		popupPanel.setPanelSize(screenWidth - 1, screenHeight - topHeight - (int) (screenHeight * 0.09) - screenWidth - (int) (32 * scale + 0.5f) - 1);

		// A chosen file becomes an attachFile attachment; setAttachment decodes its path for the
		// preview image.
		popupPanel.fileChooserListener = new FileChooserListener() {
			@Override
			public void onFileSelected(File file) {
				setAttachment(file.getPath(), attachFile);
				attachedFileName = file.getName();
			}
		};
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewState == stateCrop) {
					// Both view dimensions must be positive because saveCroppedPhoto builds a
					// bitmap of exactly that size.
					if (cropPhoto != null && cropPhoto.getWidth() > 0
							&& cropPhoto.getHeight() > 0) {
						boolean result = saveCroppedPhoto();
						if (result) {
							// Passing 1 stores the crop as a camera-type attachment, so it is
							// uploaded under "photo" from attachedPhotoPath.
							setAttachment(photoPath, 1);
							cropperLayout.setVisibility(View.GONE);
						}
					}
				} else if (viewState == stateCamera) {
					try {
						// Capture continues in onAutoFocus, which takes the picture only when
						// focusing succeeds.
						camera.autoFocus(NotzzUploadActivity.this);
					} catch (Exception e) {
						Log.e(TAG, "actionButton.onClick.err = " + e);
					}
				} else {
					if (!isUploading) {
						if (attachType == attachNone) {
							ToastUtils.makeCustomToast(activity, getResources().getString(R.string.notzz_upload_must), Toast.LENGTH_SHORT).show();
						} else {
							String link = deepLinkEditText.getText().toString();
							if ("http://".equalsIgnoreCase(link.trim())) {
								deepLinkEditText.setText("");
								link = "";
							}
							if (!TextUtils.isEmpty(link) && link.startsWith("Http")) {
								link = link.replaceFirst("Http", "http");
							}
							if (!TextUtils.isEmpty(link) && !link.startsWith("http://") && !link.startsWith("https://")) {
								ToastUtils.makeCustomToast(activity, getResources().getString(R.string.notzz_deep_link_check), Toast.LENGTH_SHORT).show();
							} else {
								isUploading = true;
								audioUrl = null;
								photoUrl = null;
								
								final ProgressDialog dialog = new ProgressDialog(NotzzUploadActivity.this);
								dialog.setMessage(getResources().getString(R.string.uploading));
								dialog.setIndeterminate(true);
								// The dialog cannot be cancelled, so it stays until showResult
								// dismisses it.
								dialog.setCancelable(false);
								dialog.show();

								// File attachments upload only the optional audio before the post;
								// photoUrl stays null.
								if (attachType == attachFile && !TextUtils.isEmpty(attachedFileName)) {
									if (TextUtils.isEmpty(audioPath)) {
										// 오디오 파일이 없다면 , 포스트 생성
										submitPost(dialog);
									} else {
										// 오디오 파일이 있다면, 업로드 (photoUrl 빼고 활용)
										final String[] splitPackageString = getPackageName().split("\\.");
										// The key prefix is the environment name plus the last
										// segment of the package name. Example: package
										// "com.example.app" gives "<env>/app".
										final String clientName = splitPackageString[splitPackageString.length - 1];
										final String s3key = DataUtils.getEnvName() + "/" + clientName;
										awsManager.uploadFile(S3_BUCKET_NAME, s3key, "music", audioPath, new UploadCallback() {
											@Override
											public void onUploadSuccess(String url) {
												audioUrl = url;
												// Create post
												submitPost(dialog);
											}

											@Override
											public void onUploadFailure() {
												showResult(dialog, false);
											}
										});
									}
								} else if (attachType == attachCamera && !TextUtils.isEmpty(attachedPhotoPath)) {
									final String[] splitPackageString = getPackageName().split("\\.");
									final String clientName = splitPackageString[splitPackageString.length - 1];
									final String s3key = DataUtils.getEnvName() + "/" + clientName;
									awsManager.uploadFile(S3_BUCKET_NAME, s3key, "photo", attachedPhotoPath, new UploadCallback() {
										@Override
										public void onUploadSuccess(String url) {
											photoUrl = url;
											if (!TextUtils.isEmpty(audioPath)) {
												awsManager.uploadFile(S3_BUCKET_NAME, s3key, "music", audioPath, new UploadCallback() {
													@Override
													public void onUploadSuccess(String url) {
														audioUrl = url;
														// Create post
														submitPost(dialog);
													}
													@Override
													public void onUploadFailure() {
														showResult(dialog, false);
													}
												});
											} else {
												// Create post
												submitPost(dialog);
											}
										}

										@Override
										public void onUploadFailure() {
											showResult(dialog, false);
										}
									});
								} else {
									// Reached when the attachment type is set but its path or file
									// name is empty.
									showResult(dialog, false);
								}
							}
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			viewState = stateCrop;
			cameraView.setVisibility(View.GONE);
			cropperLayout.setVisibility(View.VISIBLE);
			
			photoPath = photoFile.getPath();
			photoUri = Uri.fromFile(new File(photoPath));
			cropSourceUri = Uri.fromFile(new File(photoPath));
			loadCropPreview();
		}
	}

	@Override
	protected void onPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
			mediaPlayer.pause();
			isAudioPlaying = false;
			
			if (sysApplication.pendingStart) {
				sysApplication.pendingStart = false;
				if (!sysApplication.isInForeground) {
					PlayPanelLayout.setPage(PageType.None);
					sysApplication.onAppStateChanged(true);
				}
			}
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the player is released because its task reads the player's
		// position.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		
		if (sysApplication.pendingStart) {
			sysApplication.pendingStart = false;
			if (!sysApplication.isInForeground) {
				PlayPanelLayout.setPage(PageType.None);
				sysApplication.onAppStateChanged(true);
			}
		}
		
		super.onDestroy();
	}
	
	/*
	 * This method handles the click event of different controls
	 */
	public void onClickButton(View view) {
		setPreviewCollapsed(false);
		if (cameraView.getVisibility() == View.VISIBLE) {
			cameraView.setVisibility(View.GONE);
			doneButton.setText(getResources().getText(R.string.post));
			viewState = stateIdle;
		}
		if (cropperLayout.getVisibility() == View.VISIBLE) {
			doneButton.setText(getResources().getText(R.string.post));
			cropperLayout.setVisibility(View.GONE);
			viewState = stateIdle;
		}
		
		switch (view.getId()) {
			case R.id.upload_edittext:
			case R.id.deep_link_editText:
				switchView(0);
				break;
			case R.id.notzz_photo_preview:
				// 키보드 방어
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// A photo attachment's preview opens the photo tab; a file attachment falls
				// through and opens the articon panel instead.
				if (attachType != attachFile) {
					switchView(0);
					deepLinkEditText.clearFocus();
					uploadEditText.clearFocus();
					break;
				}
				// A file attachment falls through to the articon list
			case R.id.notzz_choose_articon_button:
				switchView(2);
				deepLinkEditText.clearFocus();
				uploadEditText.clearFocus();
				break;
			case R.id.notzz_photo_remove:
				photoRemove.setVisibility(View.GONE);
				photoPreview.setImageDrawable(null);
				attachType = attachNone;
				attachedPhotoPath = null;
				deepLinkEditText.clearFocus();
				uploadEditText.clearFocus();
				break;
			case R.id.notzz_audio_preview_image:
				// The list is scrolled back to the chosen track only for a valid index, posted so
				// it runs after the list is shown.
				if (selectedAudioIndex >= 0 && selectedAudioIndex < audioItems.size()) {
					// 키보드 방어
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					audioListView.post(new Runnable() {
						@Override
						public void run() {
							audioListView.setSelection(selectedAudioIndex);
						}
					});
				}
				// Falls through to show the audio list
			case R.id.notzz_choose_audio_button:
				switchView(tabAudio);
				deepLinkEditText.clearFocus();
				uploadEditText.clearFocus();
				break;
			case R.id.notzz_audio_remove:
				// Clearing audioPath removes the track from the next upload; the player is only
				// paused, not reset.
				audioPreviewLayout.setVisibility(View.GONE);
				audioPath = null;
				// current media pause
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
					mediaPlayer.pause();
					isAudioPlaying = false;
					
					if (sysApplication.pendingStart) {
						sysApplication.pendingStart = false;
						if (!sysApplication.isInForeground) {
							PlayPanelLayout.setPage(PageType.None);
							sysApplication.onAppStateChanged(true);
						}
					}
				}
				deepLinkEditText.clearFocus();
				uploadEditText.clearFocus();
				break;
			case R.id.notzz_choose_photo_button:
				switchView(tabPhoto);
				deepLinkEditText.clearFocus();
				uploadEditText.clearFocus();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 0 shows the photo grid, 1 the audio list and 2 the popup panel, hiding the other two; any
	 * other value hides all three.
	 */
	private void switchView(int direction) {
		// 이미지, 음악, 아티칸 선택시
		if (direction == 0) {
			choosePhotoButton.setSelected(true);
			photoGridView.setVisibility(View.VISIBLE);
		} else {
			choosePhotoButton.setSelected(false);
			photoGridView.setVisibility(View.GONE);
		}

		if (direction == 2) {
			chooseArticonButton.setSelected(true);
			if (!popupPanel.isShowing()) {
				popupPanel.showPanel();
			}
		} else {
			chooseArticonButton.setSelected(false);
			if (popupPanel.isShowing()) {
				popupPanel.dismiss();
			}
		}

		if (direction == 1) {
			chooseAudioButton.setSelected(true);
			audioListView.setVisibility(View.VISIBLE);
		} else {
			chooseAudioButton.setSelected(false);
			audioListView.setVisibility(View.GONE);
		}
	}
	
	private void loadPhotos() {
		final String[] columns = { 
				MediaStore.Images.Media.DATA, 
				MediaStore.Images.Media._ID 
		};
		// Rows are ordered by ascending _ID, and the array is one longer than the row count to
		// leave slot 0 for the camera tile.
		final String orderBy = MediaStore.Images.Media._ID;
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				columns, null, null, orderBy);
		int count = cursor.getCount();
		photoPaths = new String[count+1];
		// First cell is the camera tile, stored as a drawable resource id
		photoPaths[0] = "2130837807";
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			photoPaths[i+1] = cursor.getString(imageColumnIndex);
		}
		cursor.close();
	}
	
	/**
	 * Builds audioItems from MediaStore tracks flagged as music, sorted by title with localized
	 * collation.
	 */
	private void scanAudioList() {
		Cursor cursor = null;
		
		try {
		    String[] projection = { 
		    		MediaStore.Audio.Media.TITLE, 
		    		MediaStore.Audio.Media.ARTIST, 
		    		MediaStore.Audio.Media.DATA, 
		    		MediaStore.Audio.Media.DISPLAY_NAME, 
		    		MediaStore.Audio.Media.DURATION, 
		    		MediaStore.Audio.Media.ALBUM, 
		    		MediaStore.Audio.Media.SIZE 
		    };
		    String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		    Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		    String sortOrder = "title COLLATE LOCALIZED ASC";
			// Column indexes read below follow the order of the projection array.
			cursor = getContentResolver().query(contentUri, projection, selection, null, sortOrder);
		    
			if (cursor != null) {
				cursor.moveToFirst();
				
		    	while (!cursor.isAfterLast()) {
		    		Map<String, String> item = new ConcurrentHashMap<String, String>();
		    		item.put("title", cursor.getString(0));
		    		item.put("artist", cursor.getString(1));
		    		item.put("path", cursor.getString(2));
		    		item.put("displayName", cursor.getString(3));
		    		
		    		// Example: a duration of 215000 ms becomes 215 s, shown as "3:35".
		    		int duration = cursor.getInt(4) / 1000;
					int sec = duration % 60;
					int min = (duration - sec) / 60;
					String techStr = min + (sec < 10 ? ":0" : ":") + sec;
					item.put("songDuration", techStr);
					
		    		item.put("album", cursor.getString(5));
		    		// Example: 5242880 bytes gives 5.00, stored as "5.00mb".
		    		Double fLen = Double.parseDouble(cursor.getString(6)) / 1024 / 1024;
		    		techStr = String.format("%.2f", fLen) + "mb";
					item.put("size", techStr);
		    		audioItems.add(item);
		    		cursor.moveToNext();
		    	}
			}
		} catch (Exception error) {
			Log.e(TAG, "scanAudioList().error = " + error);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    }
	
	/**
	 * Does nothing if the state is unchanged; while collapsed, the done and back buttons are
	 * hidden along with the preview.
	 */
	private void setPreviewCollapsed(boolean isCollapsed) {
		if (isPreviewCollapsed != isCollapsed) {
			isPreviewCollapsed = isCollapsed;
			previewLayout.getLayoutParams().height = isCollapsed ? 0 : screenWidth;
			previewLayout.requestLayout();
			doneButton.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
			headerLeftLayout.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * Records the attachment, decodes the file at full size for the preview and returns to idle
	 * with the post label.
	 */
	final void setAttachment(String path, int type) {
		attachType = type;
		if (type == attachCamera) {
			attachedPhotoPath = path;
		}
		photoRemove.setVisibility(View.VISIBLE);

		Bitmap tmpBitmap = BitmapFactory.decodeFile(path);
		photoPreview.setImageBitmap(tmpBitmap);
		doneButton.setText(getResources().getText(R.string.post));
		viewState = stateIdle;
	}

	// cropScale 값을 계산하고, 크롭 비율 범위 제한을 설정합니다.
	final void loadCropPreview() {
		// loadBitmap may return a downsampled, rotated copy, so the scale is based on that bitmap
		// and not on the original file.
		Bitmap bitmap = loadBitmap(cropSourceUri);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);

		int imageHeight = drawable.getIntrinsicHeight();
		int imageWidth = drawable.getIntrinsicWidth();
		float frameWidth = CropBounds.getWidth();
		float frameHeight = CropBounds.getHeight();

		// Crop된 이미지의 스케일을 가져옵니다.
		if (imageHeight <= imageWidth) {
			// The shorter side decides the scale. Example: a 1000x750 image in a 1080 px frame
			// gives (1080+1)/750, about 1.44.
			cropScale = (frameHeight + 1) / imageHeight;
		} else if (imageWidth < imageHeight) {
			cropScale = (frameWidth + 1) / imageWidth;
		}

		// 기본적으로 이미지의 줌인/줌아웃 비율을 지정합니다.
		cropPhoto.setMaximumScale(cropScale * 3);
		cropPhoto.setMediumScale(cropScale * 2);
		cropPhoto.setMinimumScale(cropScale);

		cropPhoto.setImageDrawable(drawable);
		cropPhoto.setScale(cropScale);
	}
	
	final boolean saveCroppedPhoto() {
		// The crop view is rendered as shown on screen into an RGB_565 bitmap of the view's own
		// size.
		Bitmap bitmap = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		cropPhoto.draw(canvas);

		Bitmap croppedImage;

		final double viewToBitmapWidthRatio = Double.POSITIVE_INFINITY;
		final double viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;

		// Fit the bitmap into the view to find where it is drawn
		int cropOffsetX = 0;
		int cropOffsetY = 0;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		double cropBitmapWidth;
		double cropBitmapHeight;
		int cropViewWidth = cropPhoto.getWidth();
		int cropViewHeight = cropPhoto.getHeight();

		double widthRatio = viewToBitmapWidthRatio;
		double heightRatio = viewToBitmapHeightRatio;
		// The bitmap has the view's size, so neither branch applies, both ratios stay infinite and
		// the whole view is taken as the drawn area.
		if (cropViewWidth < bitmapWidth) {
			widthRatio = (double) cropViewWidth / (double) bitmapWidth;
		}
		if (cropViewHeight < bitmapHeight) {
			heightRatio = (double) cropViewHeight / (double) bitmapHeight;
		}

		if (widthRatio != viewToBitmapWidthRatio
				|| heightRatio != viewToBitmapHeightRatio) {
			if (widthRatio <= heightRatio) {
				cropBitmapWidth = cropViewWidth;
				cropBitmapHeight = cropBitmapWidth * bitmapHeight / bitmapWidth;
			} else {
				cropBitmapHeight = cropViewHeight;
				cropBitmapWidth = cropBitmapHeight * bitmapWidth / bitmapHeight;
			}
		} else {
			cropBitmapWidth = bitmapWidth;
			cropBitmapHeight = bitmapHeight;
		}

		// With that full-view area both offsets are 0. Example: a 1080x1080 view gives bounds
		// (0,0,1080,1080) and both match ratios of 1.
		if (cropBitmapWidth == cropViewWidth) {
			cropOffsetX = 0;
			cropOffsetY = (int) Math.round((cropViewHeight - cropBitmapHeight) / 2);
		} else if (cropBitmapHeight == cropViewHeight) {
			cropOffsetX = (int) Math.round((cropViewWidth - cropBitmapWidth) / 2);
			cropOffsetY = 0;
		} else {
			cropOffsetX = (int) Math.round((cropViewWidth - cropBitmapWidth) / 2);
			cropOffsetY = (int) Math.round((cropViewHeight - cropBitmapHeight) / 2);
		}

		final Rect previewWindowCropBounds = new Rect(cropOffsetX, cropOffsetY,
				cropOffsetX + (int) Math.ceil(cropBitmapWidth),
				cropOffsetY + (int) Math.ceil(cropBitmapHeight));

		float matchViewWidthRatio = bitmap.getWidth()
				/ (float) previewWindowCropBounds.width();
		float matchViewHeightRatio = bitmap.getHeight()
				/ (float) previewWindowCropBounds.height();

		// The frame is shifted into bitmap space and scaled by the match ratios; with ratios of 1
		// the crop rectangle is the CropBounds rectangle itself.
		float scaledCropLeft = matchViewWidthRatio
				* (CropBounds.LEFT.coordinate - previewWindowCropBounds.left);
		float scaledCropTop = matchViewHeightRatio
				* (CropBounds.TOP.coordinate - previewWindowCropBounds.top);

		// Crop the subset of the source image treated as the bounds
		croppedImage = Bitmap.createBitmap(bitmap,
				(int) scaledCropLeft,
				(int) scaledCropTop,
				(int) (matchViewWidthRatio * CropBounds.getWidth()),
				(int) (matchViewHeightRatio * CropBounds.getHeight()));

		// The crop is written as a JPEG at quality 90 over photoUri, which is the working file;
		// false is returned when the URI is missing or cannot be opened.
		if (photoUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = contentResolver.openOutputStream(photoUri);
				if (outputStream != null) {
					croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				}
			} catch (FileNotFoundException error) {
				Log.e(TAG, "saveOutput().FileNotFoundException: " + error);
				return false;
			} finally {
				closeSilently(outputStream);
			}
			croppedImage.recycle();
		} else {
			Log.e(TAG, "saveOutput():not defined image url");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Close errors are only logged, so cleanup cannot turn a finished save into a failure.
	 */
	private static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			Log.e(TAG, "closeSilently(): Throwable error");
		}
	}
	
	// 크롭할 이미지를 그리기 위해 파일을 읽어서 변환 및 회전 처리 합니다.
	// 변환된 비트맵 이미지를 리턴합니다.
	private Bitmap loadBitmap(Uri imageUri) {
		Bitmap bitmap = null;
		// BitmapFactory.Options 클래스를 통해, 외부파일 이미지 크기 가져옵니다.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			InputStream in = contentResolver.openInputStream(imageUri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;

			int width = options.outWidth;
			int height = options.outHeight;
			int CropHeight = 1024;
			int CropWidth = 1024;
			int scale = 1;

			// 원본파일의 가로/세로 크기를 체크하여 샘플링 사이즈를 결정합니다.
			if (height > CropHeight || width > CropWidth) {
				// The exponent is log2(longer side / 1024), rounded. Example: 4000x3000 gives
				// 1.97, rounded to 2, so scale 4 and a 1000x750 bitmap; 1500x1000 gives 0.55,
				// rounded to 1, so scale 2.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(CropHeight
						/ (double) Math.max(height, width))
						/ Math.log(0.5)));
			}

			// BitmapFactory.Options 클래스를 다시 생성하고,
			options = new BitmapFactory.Options();
			// inSampleSize에 계산을 통해 알아낸 scale 값을 대입합니다.
			options.inSampleSize = scale;

			in = contentResolver.openInputStream(imageUri);
			// options 값을 담아 BitmapFactory로 bitmap에 담습니다.
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;

			// 회전을 위해, ExifInterface에 대상파일 path를 담습니다.
			ExifInterface exifReader = new ExifInterface(imageUri.getPath());
			// ExifInterface 클래스로부터, 회전정보 값을 가져옵니다.
			int angle = exifReader.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// 회전정보 값에 따라 처리될 각도 값을 입력합니다.
			switch (angle) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				default:
					angle = 0;
					break;
			}
			// 회전 값이 있을 경우(0도가 아닐 경우)에는, 위 각도 정보를 활용하여 파일의 회전변환을 해줍니다.
			if (angle != 0) {
				Bitmap temp = rotateBitmap(bitmap, (float) angle);
				bitmap.recycle();
				bitmap = temp;
			}
			return bitmap;

		} catch (FileNotFoundException error) {
			Log.e(TAG, "getBitmap(uri).FileNotFoundException = " + error);
		} catch (IOException error) {
			Log.e(TAG, "getBitmap(uri).IOException = " + error);
		}
		return null;
	}
	
	// Surface 최초 생성시 호출
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the default camera and turns the preview 90 degrees for portrait display.
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setDisplayOrientation(90);
		} catch (IOException error) {
			Log.e(TAG, "surfaceCreated().Error: " + error);
			camera.release();
			camera = null;
		}
	}

	// Surface 가 변경될 때
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Get camera parameters
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> supportedPictureSizes = params
				.getSupportedPictureSizes();

		// Example: a last picture size of 320x240 gives 240x240; 1920x1080 is capped to 640x640.
		int pictureWidth = supportedPictureSizes.get(supportedPictureSizes.size() - 1).width;
		int pictureHeight = supportedPictureSizes.get(supportedPictureSizes.size() - 1).height;
		int limitPictureSize = (pictureWidth <= pictureHeight) ? pictureWidth : pictureHeight;
		if (limitPictureSize > 640)
			limitPictureSize = 640;

		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		int previewWidth = previewSizes.get(0).width;
		int prevewHeight = previewSizes.get(0).height;
		int limitPreviewSize = (previewWidth <= prevewHeight) ? previewWidth : prevewHeight;
		if (limitPreviewSize > 640)
			limitPreviewSize = 640;

		params.setPictureFormat(PixelFormat.JPEG);
		params.setPreviewSize(limitPreviewSize, limitPreviewSize);
		params.setPictureSize(limitPictureSize, limitPictureSize);

		try {
			camera.setParameters(params);
		} catch (Exception Ex) {
			Log.e(TAG, "camera.setParameters Exception = " + Ex);
			for (Camera.Size size : supportedPictureSizes) {
				if (size.width <= 640 || size.height <= 640) {
					params.setPictureSize(size.width, size.height);
					camera.setParameters(params);
					break;
				}
			}
		}
		// Starts capturing and drawing preview frames to the surface
		camera.startPreview();
	}

	// Surface가 종료될 때
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stop preview and release instance of camera
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// A failed focus takes no picture; the user presses Done again to retry.
		if (success) {
			// Focus 완료되면 캡쳐 실행
			camera.takePicture(null, null, pictureCallback);
		}
	}

	// Takes the captured image
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data != null) {
				Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
				Bitmap bitmap = rotateBitmap90(b);
				FileOutputStream out = null;
				try {
					String imagePath = Environment.getExternalStorageDirectory().getPath() + "/.interchan/" + "notzzUploadPhoto.jpg";
					out = new FileOutputStream(imagePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					setAttachment(imagePath, 1);
				} catch (FileNotFoundException error) {
					Log.e(TAG, "saveBitmap().FileNotFoundException: " + error);
				} catch (IOException error) {
					Log.e(TAG, "saveBitmap().IOException: " + error);
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException error) {
							error.printStackTrace();
						}
					}
				}
			}
			camera.startPreview();
			cameraView.setVisibility(View.GONE);
		}
	};

	/**
	 * The bitmap is first copied at its own size, then rotated 90 degrees, so the result has width
	 * and height swapped.
	 */
	public static Bitmap rotateBitmap90(Bitmap bitmap) {
		Matrix m = new Matrix();
		m.postRotate(90);
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/**
	 * Rotates by the given angle through a matrix; the caller recycles the source afterwards.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Creates the post from the two text boxes, the uploaded URLs (null when not uploaded) and the
	 * attached file name; show() is treated as success and also flags NotzzFragment for refresh
	 * and reload, while hide() is treated as failure.
	 */
	private void submitPost(final ProgressDialog dialog) {
		NotzzUploadTask notzzUpload = new NotzzUploadTask(this, new PlaybackCallback() {
			@Override
			public void show() {
				NotzzFragment.refreshRequested = true;
				NotzzFragment.needsReload = true;
				showResult(dialog, true);
			}
			
			@Override
			public void hide() {
				showResult(dialog, false);
			}
		});
		notzzUpload.execute(uploadEditText.getText().toString(), deepLinkEditText.getText().toString(),
				photoUrl, audioUrl, attachedFileName);
	}
	
	/**
	 * Ends every upload path: clears isUploading, closes the progress dialog and shows the
	 * outcome.
	 */
	private void showResult(final ProgressDialog dialog, final boolean success) {
		isUploading = false;
		dialog.dismiss();
		
		String info = getString(R.string.upload_success);
		String error = getString(R.string.upload_fail);
		// The failure string holds two parts split on "/": the first is the failure message, and
		// the second labels the button for both outcomes.
		String[] messages = error.split("/");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getText(R.string.information));
		builder.setMessage(success ? info : messages[0]);
		builder.setNeutralButton(messages[1], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only after a success does the button send the analytics event, flag a
						// feed refresh and close the screen.
						if (success) {
							AnalyticsEvents.sendFeedUpload();
							NotzzFragment.refreshRequested = true;
							finish();
						}
					}
				});

		// The dialog is not shown once the activity is finishing.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Result 0 is PackageManager.PERMISSION_GRANTED; on denial nothing happens.
				if (grantResults.length > 0 && grantResults[0] == 0) {
					openCamera();
				}
				break;
		}
	}
	
	/**
	 * The camera app writes into photoFile, and onActivityResult with request code 1 opens the
	 * cropper on it.
	 */
	final void openCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 1);
	}
}
