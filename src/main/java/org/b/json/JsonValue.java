package org.b.json;

/** A value that writes itself in JSON notation. */
public interface JsonValue {
	String toJson();
}
