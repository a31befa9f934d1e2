/*
 * Holds the char offset where parsing failed and what was found there; getMessage builds its text
 * from errorType, and any value other than 0 or 1 falls to the general wording.
 */
package org.b.json.parser;

/** errorType 0: unexpected character, 1: unexpected token, 2: unexpected exception. */
public class JsonParseException extends Exception {
	private final int position;
	private final int errorType;
	/**
	 * An Object, so the lexer can pass a char, a string or a token; its toString is what the
	 * message shows.
	 */
	private final Object unexpectedObject;

	public JsonParseException(int position, int errorType, Object unexpectedObject) {
		this.position = position;
		this.errorType = errorType;
		this.unexpectedObject = unexpectedObject;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public String getMessage() {
		switch (errorType) {
		case 0:
			return "Unexpected character (" + unexpectedObject + ") at position " + position + ".";
		case 1:
			return "Unexpected token " + unexpectedObject + " at position " + position + ".";
		default:
			return "Unexpected exception at position " + position + ": " + unexpectedObject;
		}
	}
}
