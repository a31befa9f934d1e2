/*
 * Turns a Java value into JSON text according to its type: null and non-finite floats become null,
 * JsonValue writes itself, maps and lists go to JsonObject and JsonArray, numbers and booleans use
 * toString, and any other value becomes the quoted, escaped text of its toString.
 */
package org.b.json;

import java.util.List;
import java.util.Map;

/** Writes Java values in JSON notation. */
final class JsonWriter {

	static String valueToString(Object value) {
		if (value == null) {
			return "null";
		}
		// JsonValue is tested before Map and List, so a map or list class that also implements
		// JsonValue is written through toJson.
		if (value instanceof JsonValue) {
			return ((JsonValue) value).toJson();
		}
		if (value instanceof Map) {
			return JsonObject.serialize((Map) value);
		}
		if (value instanceof List) {
			return JsonArray.serialize((List) value);
		}
		// JSON has no NaN or infinity, so these are written as null instead of text such as NaN.
		if (value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN())
				|| value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN())) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		StringBuffer out = new StringBuffer("\"");
		escape(value.toString(), out);
		return out.append('"').toString();
	}

	static void escape(String s, StringBuffer out) {
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			// The forward slash is escaped too, so the sequence </ never appears inside a written
			// string.
			case '/': out.append("\\/"); break;
			case '\b': out.append("\\b"); break;
			case '\f': out.append("\\f"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			default:
				if (ch < ' ' || ch >= '\u007f' && ch <= '\u009f' || ch >= '\u2000' && ch <= '\u20ff') {
					out.append(String.format("\\u%04x", (int) ch));
				} else {
					out.append(ch);
				}
			}
		}
	}
}
