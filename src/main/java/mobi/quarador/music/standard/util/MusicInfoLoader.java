/*
 * Builds song lists by reflecting over the public fields of ResourceIds. getSongs pairs each field
 * with the MusicTrack entry of the same name. getMusicEntries keeps every field whose name starts
 * with the prefix and records its int value and its name.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.resource.ResourceIds;

public class MusicInfoLoader {
	protected static final String tag = MusicInfoLoader.class.getSimpleName();
	private static String prefix = "music_";
	public MusicInfoLoader(){}
	
	/**
	 * Never cleared between calls, so each getSongs call appends to the same list and repeated
	 * calls return duplicate entries.
	 */
	ArrayList<HashMap<String, Object>> songs = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> getSongs() {
		Field raw[] = ResourceIds.class.getFields();
		try {
			for (Field f : raw) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				int i = 8;
				int giftDisable = 8;
				for (MusicTrack ms : MusicTrack.values()) {
					// A resource field is used only when its name equals a MusicTrack key exactly.
					// Unmatched fields add nothing.
					if (ms.key.equals(f.getName())) {
						item.put("songUrl", ms.artist);
						// f.getInt(f) reads a static field, and the argument is ignored for static
						// fields. A non-int field throws IllegalArgumentException, which the catch
						// below handles by ending the whole scan.
						item.put("songId", f.getInt(f));
						item.put("songName", ms.title);
						item.put("lyrics", ms.titleResId);
						// An enabled track sets isFbDisable to 0 and leaves isGiftDisable at 8. A
						// disabled track does the reverse.
						if(ms.enabled){
							i = 0;
						} else {
							giftDisable = 0;
						}
						item.put("isGiftDisable", giftDisable);
						item.put("isFbDisable", i);
						songs.add(item);
					}
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(tag, "IllegalArgumentException:"+e);
		}catch (IllegalAccessException e) {
			Log.e(tag, "IllegalAccessException:"+e);
		}
		return songs;
	}
	
	public static ArrayList<Map<String, Object>> getMusicEntries(){
		ArrayList<Map<String, Object>> songs = new ArrayList<Map<String, Object>>();
		Field raw[] = ResourceIds.class.getFields();
		try {
			for (Field f : raw) {
				if(f.getName().startsWith(prefix)){
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("index", f.getInt(f));
					item.put("name", f.getName());
					songs.add(item);
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(tag, "IllegalArgumentException:"+e);
		}catch (IllegalAccessException e) {
			Log.e(tag, "IllegalAccessException:"+e);
		}
		return songs;
	}

}
