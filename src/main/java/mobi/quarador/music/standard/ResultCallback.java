/*
 * Receives a single string result; StickerCheckTask calls it after a successful sticker lookup.
 */
package mobi.quarador.music.standard;

public interface ResultCallback {
  public void onResult(String result);
}
