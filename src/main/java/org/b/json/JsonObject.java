package org.b.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A subclass of <code>HashMap</code> that implements <code>JsonValue</code>
 * and add custom methods to serialize itself in JSON notation.
 * <p>To serialize a <code>Map</code> you can use this method:
 * <pre>
 * 
 * 	Map map = ...
 * 	JsonObject.serialize(map);
 * 
 * </pre>
 */
public final class JsonObject extends HashMap implements Map,JsonValue {
    
	/**
	 * Serialize a <code>Map</code> in JSON notation.
	 * @param map the <code>Map</code> containing values to serialize.
	 * @return the <code>String</code> containing serialized values in JSON notation    
	 */
	public static String serialize(Map map) {		
		// A null map is written as the literal null instead of throwing.
		if(map == null) {
			return "null";
		}
		
		boolean first = true;
		Iterator iter = null;		
		StringBuffer out = new StringBuffer();
			
		// Members follow the map's iteration order, which for a HashMap is not defined.
		iter = map.entrySet().iterator();
		out.append('{');
		while(iter.hasNext()) {
			if(first) {
				first = false;
			}else {
				out.append(',');
			}
			Map.Entry entry = (Map.Entry)iter.next();
			// Keys of any type become strings, e.g. the Integer key 5 is written as "5".
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			out.append('"');
			if(key == null)
				out.append("null");
			else
				JsonWriter.escape(key, out);
			out.append('"').append(':');
			// Each pair is written as the quoted, escaped key, a colon, then the value as
			// formatted by JsonWriter.
			out.append(JsonWriter.valueToString(value));
		}
		out.append('}');
		return out.toString();
	}

	/**
	 * Serialize this <code>JsonObject</code> in JSON notation.
	 * @return the <code>String</code> containing serialized values in JSON notation
	 */
	@Override
	public final String toString() {
		return serialize(this);
	}

	/**
	 * Serialize this map in JSON notation.
	 * @return the <code>String</code> containing serialized values in JSON notation    
	 */
	@Override
	public final String toJson() {
		return serialize(this);
	}

}
