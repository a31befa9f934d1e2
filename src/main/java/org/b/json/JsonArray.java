package org.b.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A subclass of <code>ArrayList</code> that implements <code>JsonValue</code>
 * and add custom methods to serialize itself in JSON notation.
 * <p>A JSON array read by <code>JsonParser</code> is returned as an instance of this class.
 * For example:
 * <pre>
 * 
 * 	List&lt;String&gt; lst = (List&lt;String&gt;) new JsonParser().parse("[\"C1\",\"C2\",\"C3\", ... \"Cn\"]");
 * 	
 * 	for(String s : lst) {
 * 		System.out.println(s);
 *  }
 * 	
 * </pre>
 * <p>The same way you can serialize a list in a JSON array using this method:
 * <pre>
 * 
 * 	JsonArray.serialize(list);
 * 
 * </pre>
 */
public final class JsonArray extends ArrayList implements List,JsonValue {
	
	/**
	 * Serialize this <code>JsonArray</code> in JSON notation.
	 * @return the <code>String</code> containing serialized values in JSON notation
	 */
	@Override
	public final String toString() {
		return serialize(this);
	}
	
	/**
	 * Serialize a <code>List</code> in JSON notation.
	 * @param list the <code>List</code> to serialize.
	 * @return the <code>String</code> containing serialized values in JSON notation    
	 */
	public static String serialize(List list) {		
		// A null list is written as the literal null instead of throwing.
		if(list == null) {
			return "null";
		}

		boolean first = true;
		Iterator iter = null;		
		StringBuffer out = new StringBuffer();
			
		iter = list.iterator();
		out.append('[');
		while(iter.hasNext()) {
			// Commas go only between elements, so an empty list gives "[]" and a list of 1 and 2
			// gives "[1,2]".
			if(first) {
				first = false;
			}else {
				out.append(',');
			}
			Object value = iter.next();
			// Null elements are written as null. Every other element is formatted by
			// JsonWriter.valueToString.
			if(value == null) {
				out.append("null");
			}else {
				out.append(JsonWriter.valueToString(value));
			}
		}
		out.append(']');
		return out.toString();
	}

	/**
	 * Serialize this list in JSON notation.
	 * @return the <code>String</code> containing serialized values in JSON notation    
	 */
	@Override
	public final String toJson() {
		return serialize(this);
	}

}
