/*
 * Declares a no-argument callback pair, show and hide, neither returning a value.
 */
package mobi.quarador.music.standard;

public interface PlaybackCallback {

	public void show();

	public void hide();

}
