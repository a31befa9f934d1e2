/*
 * Holds the action strings used for intents and broadcasts, most of them prefixed with the app's
 * package name. The fields are public, static and not final, so any code can reassign them, and
 * every later reader then sees the new value. A sender and a receiver only match while both use
 * the same string.
 */
package mobi.quarador.music.standard.util;

/**
 * Intent action names used by the app
 */
public final class IntentActions {

	/**
	 * Media button
	 */
	public static String changePlayAction = "mobi.quarador.music.standard.CHANGE_PLAY";
	public static String changeNextAction = "mobi.quarador.music.standard.CHANGE_NEXT";
	public static String changePreviousAction = "mobi.quarador.music.standard.CHANGE_PREVIOUS";
	public static String changeShuffleAction = "mobi.quarador.music.standard.CHANGE_SHUFFLE";
	public static String changeRepeatAction = "mobi.quarador.music.standard.CHANGE_REPEAT";
	public static String playServiceAction = "mobi.quarador.music.standard.PLAYSERVICE";
	
	public static String closeActivityAction = "mobi.quarador.music.standard.CLOSEACTIVE";
	public static String playServiceAlertingStartAction = "mobi.quarador.music.standard.PLAYSERVICEALERTINGSTART";

	public static String appId = "YOUR_APP_ID";
	public static String lyricsChangeAction = "mobi.quarador.music.standard.LYRICSCHANGE";

	public static String alertingCountAction = "mobi.quarador.music.standard.ALERTINGCOUNT";
	public static String cancelNotificationAction = "mobi.quarador.music.standard.CANCELNOTIFICATION";

	public static String assignedPlayAction = "mobi.quarador.music.standard.ASSIGNEDPLAY";
	public static String stopPlayAction = "mobi.quarador.music.standard.STOPPLAY";
	public static String stopSelfAction = "mobi.quarador.music.standard.STOPSELF";
	/**
	 * Unlike the others, these two hold only a suffix starting with a dot.
	 */
	public static String closeActivityLocalAction = ".CLOSEACTIVE";
	public static String lyricsChangeLocalAction = ".LYRICSCHANGE";
	public static String savePlaylistAction = "mobi.quarador.music.standard.SAVEPLAYLIST";
	public static String googlePlayCheckAction = "mobi.quarador.music.standard.GOOGLEPLAYCHECK";
	public static String googlePlayCheckDeleteAction = "mobi.quarador.music.standard.GOOGLEPLAYCHECKDELETE";

	public static String destroyAppAction = "mobi.quarador.music.standard.DESTROYAPP";
	
	/**
	 * Screen turns off and on
	 */
	public static String screenOffAction = "android.intent.action.SCREEN_OFF";
	/**
	 * The platform's own screen-on action name.
	 */
	public static String screenOnAction = "android.intent.action.SCREEN_ON";
	
	public static String stopStickerServiceAction = "mobi.quarador.music.standard.STOPSTICKERSERVICE";
	public static String startArtIconPageAction = "mobi.quarador.music.standard.STARTARTICONPAGE";
	public static String startArtIconCrossAppAction = "mobi.quarador.music.standard.STARTARTICONCROSSAPP";
	/**
	 * The platform's standard boot-completed action name.
	 */
	public static String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";
	public static String startNotCrossAppAction = "mobi.quarador.music.standard.ACTION_START_NOTZZ_CROSS_APP";
	public static String gcmNotificationAction = "mobi.quarador.music.standard.GCMFORNOTIFICATION";
	public static String closeAppAction = "mobi.quarador.music.standard.CLOSEAPP";
}
