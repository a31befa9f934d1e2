package org.b.json.parser;

/** A token of JSON text: type -1 end of stream, 0 literal (value), 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':'. */
final class JsonToken {
	final int type;
	final Object value;

	JsonToken(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return type == -1 ? "END OF FILE" : type == 0 ? "VALUE(" + value + ")" : String.valueOf("{}[],:".charAt(type - 1));
	}
}
