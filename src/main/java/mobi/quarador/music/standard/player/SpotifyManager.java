/*
 * Lazily created singleton that holds the Spotify player, the login flow and the playing flag, and
 * relays player and connection events to a SpotifyCallback. login reports an already logged-in
 * player as ready, opens the SDK login activity, or reports a pause. togglePlayback pauses or
 * resumes, and falls back to a non-interactive login when no player exists. PLAY events request
 * audio focus with AudioFocusListener, which toggles playback back through this instance as focus
 * changes. callback, activity, audioManager and clientId are public fields that must be set before
 * the methods using them run.
 */
package mobi.quarador.music.standard.player;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerNotificationCallback;
import com.spotify.sdk.android.player.PlayerState;

import quarador.android.a083seankingston.R;

public final class SpotifyManager implements ConnectionStateCallback, PlayerNotificationCallback {

	private static SpotifyManager instance = null;

	public Handler handler;
	public Player player;
	public SpotifyCallback callback;
	public AudioManager audioManager;
	/**
	 * Built with this instance, so the listener and the manager share focusState, playing and
	 * resumeAfterFocus.
	 */
	public AudioFocusListener focusListener=new AudioFocusListener(SpotifyManager.this);

	public String clientId;

	FocusState focusState=FocusState.NONE;


	public boolean playing;
	public boolean keepSession;
	boolean interactive;
	/**
	 * Set when a focus loss paused playback, so the next focus gain resumes it once and clears the
	 * flag.
	 */
	boolean resumeAfterFocus=false;

	//  Replace with your Redirect URI
	private static String redirectUri = "spotifyiossdkexample://";


	public PlayerState playerState;

	//Analytics
	public int foregroundCount;
	public int backgroundCount;
	public Activity activity;

	/**
	 * PlaybackTimerTask updates foregroundCount and backgroundCount on this instance.
	 */
	public Runnable playbackTimer=new PlaybackTimerTask(this);

	private SpotifyManager() {
		
	}

	/**
	 * Not synchronized; the first call creates the instance and every later call returns the same
	 * one.
	 */
	public static SpotifyManager getInstance() {
		if (instance == null) {
			instance = new SpotifyManager();
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has run; AudioFocusListener calls togglePlayback through it.
	 */
	public static SpotifyManager peekInstance() {
		return instance;
	}

	/**
	 * interactive is stored first because onLoginFailed and PlayerInitObserver read it later.
	 */
	public void login(boolean interactive) {
		this.interactive = interactive;
		AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder(clientId, AuthenticationResponse.Type.TOKEN, redirectUri);
		builder.setScopes(new String[]{"user-read-private", "streaming"});
		AuthenticationRequest request = builder.build();

		if (player != null && player.isLoggedIn()) {
			if (callback != null) {
				callback.onTrackReady();
			}
		} else if (interactive) {
			// The login result comes back to the activity's onActivityResult with request code
			// 103.
			AuthenticationClient.openLoginActivity(activity, 103, request);
		} else if(callback != null){
			callback.onPlaybackPaused();
		}
	}

	public void togglePlayback() {
		// With no player, the call logs in non-interactively, which only reports ready or paused
		// to the callback.
		if (player == null) {
			login(false);
		} else if (playing) {
			player.pause();
			playing = false;
		} else {
			player.resume();
			playing = true;
		}
	}

	@Override
	public void onLoggedIn() {

	}

	@Override
	public void onLoggedOut() {

	}

	@Override
	public void onLoginFailed(Throwable throwable) {
		if (this.interactive) {
			showLoginDialog();
		}
	}

	/**
	 * Requires activity to be set. The message text gets the typeface loaded from the asset path
	 * named by the font_type string.
	 */
	final void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.spotify_title));
		builder.setMessage(activity.getString(R.string.spotify_msg));
		builder.setPositiveButton(activity.getString(R.string.spotify_got_it), new GotItListener(this));
		String switchText = activity.getString(R.string.spotify_switch_accounts);
		SwitchAccountsListener switchListener = new SwitchAccountsListener(this);
		// The second button is the neutral one
		builder.setNeutralButton(switchText, switchListener);
		// show() creates and displays the dialog, so the message view exists by the time
		// findViewById runs.
		TextView textView = (TextView) builder.show().findViewById(android.R.id.message);
		textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_type)));
	}

	@Override
	public void onTemporaryError() {
	}

	@Override
	public void onConnectionMessage(String s) {
	}

	@Override
	public void onPlaybackEvent(PlayerNotificationCallback.EventType eventType, PlayerState playerState) {
		new StringBuilder("Playback event received: ").append(eventType.name());
		switch (eventType) {
			case PAUSE:
				this.playing = false;
				break;
			case PLAY:
				this.playerState = playerState;
				new StringBuilder("duration: ").append(playerState.durationInMs);
				this.playing = true;
				// Focus is requested only while not already focused, so repeated PLAY events don't
				// request it again.
				if(focusState != FocusState.FOCUSED){
					audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				}
				break;
			// END_OF_CONTEXT is the one event forwarded to the callback, as onTrackEnded.
			case END_OF_CONTEXT:
				if (callback != null) {
					callback.onTrackEnded();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPlaybackError(PlayerNotificationCallback.ErrorType errorType, String s) {
		new StringBuilder("Playback error received: ").append(errorType.name());
		switch (errorType) {
			default:
				return;
		}
	}
}
