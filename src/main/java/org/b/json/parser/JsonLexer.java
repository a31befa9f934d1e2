/*
 * Reads a Reader lazily through a 4096-char buffer and yields one token per nextToken call: a
 * structural token typed by its place in "{}[],:", or a value token holding a String, Boolean,
 * Long, Double or null. Whitespace between tokens is skipped, and a bare word that is neither a
 * literal nor a number throws JsonParseException.
 */
package org.b.json.parser;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits JSON text into tokens. reader's chars are buffered in buffer[startRead..endRead); currentPos is the
 * next one, markedPos where the current token starts. position counts the chars before that token, line and
 * column where the reader is. lexicalState is 2 inside a string, else 0.
 */
final class JsonLexer {
	/**
	 * Must be set before the first nextToken call; it is read until it yields no more chars.
	 */
	Reader reader;
	boolean atLineStart = true;
	boolean atEndOfFile;
	int endRead;
	int startRead;
	int currentPos;
	int markedPos;
	int line;
	int position;
	int column;
	int lexicalState;
	private final char[] buffer = new char[4096];

	/** The next token, or null at the end of the text. */
	JsonToken nextToken() throws IOException, JsonParseException {
		int c;
		while ((c = peek()) == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
			next();
		}
		// Adds the chars consumed since the last mark, which are the previous token and the
		// skipped whitespace, so position becomes the offset of the token about to be read.
		position += currentPos - markedPos;
		markedPos = currentPos;
		c = next();
		// indexOf gives -1 for any other char, so type is 0 for the start of a value, 1..6 for { }
		// [ ] , : in that order, and -1 only at the end of input; ',' gives 4 + 1 = 5.
		int type = c == -1 ? -1 : "{}[],:".indexOf(c) + 1;
		if (type == -1) {
			return null;
		}
		if (type > 0) {
			return new JsonToken(type, null);
		}
		if (c == '"') {
			return new JsonToken(0, readString());
		}
		StringBuilder word = new StringBuilder().append((char) c);
		// A bare word runs up to a structural char, a quote, whitespace or the end of input, so
		// true1 or 12ab is read as one word and then rejected.
		while ((c = peek()) != -1 && "{}[],:\" \t\n\r\f".indexOf(c) < 0) {
			word.append((char) next());
		}
		String s = word.toString();
		if (s.equals("true") || s.equals("false")) {
			return new JsonToken(0, Boolean.valueOf(s));
		}
		if (s.equals("null")) {
			return new JsonToken(0, null);
		}
		// A number with no fraction and no exponent becomes a Long; one beyond the long range
		// makes Long.valueOf throw NumberFormatException, not JsonParseException.
		if (s.matches("-?\\d+")) {
			return new JsonToken(0, Long.valueOf(s));
		}
		// A number with a fraction or an exponent becomes a Double: 1.5e3 gives 1500.0. A leading
		// +, a leading dot or a trailing dot matches neither pattern.
		if (s.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
			return new JsonToken(0, Double.valueOf(s));
		}
		// The char reported is the word's first one, even when the bad char comes later: for 12ab
		// it is '1'.
		throw new JsonParseException(position, 0, s.charAt(0));
	}

	private String readString() throws IOException, JsonParseException {
		lexicalState = 2;
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = next()) != '"') {
			// Input that ends inside a string is reported as an unexpected END OF FILE token.
			if (c == -1) {
				throw new JsonParseException(position, 1, new JsonToken(-1, null));
			}
			if (c == '\\') {
				c = next();
				int i = "\"\\/bfnrt".indexOf(c);
				if (i >= 0) {
					// The escape letter maps to the char at the same index in the second string: n
					// at index 5 gives a newline.
					c = "\"\\/\b\f\n\r\t".charAt(i);
				} else if (c == 'u') {
					char[] hex = new char[4];
					for (int k = 0; k < 4; k++) {
						// If input ends inside the four hex digits, -1 is cast to char 0xFFFF,
						// which parseInt rejects, so this is reported as a bad escape rather than
						// as end of file.
						hex[k] = (char) next();
					}
					try {
						c = Integer.parseInt(new String(hex), 16);
					} catch (NumberFormatException e) {
						throw new JsonParseException(position, 0, new String(hex));
					}
				} else {
					throw new JsonParseException(position, 0, (char) c);
				}
			}
			sb.append((char) c);
		}
		lexicalState = 0;
		return sb.toString();
	}

	private int peek() throws IOException {
		// Refills only once every buffered char has been consumed; the refill writes from index 0,
		// so nothing before currentPos is kept.
		if (currentPos == endRead) {
			if (atEndOfFile) {
				return -1;
			}
			// Adds the consumed chars to position before markedPos is reset to 0, since the
			// difference would otherwise be lost.
			position += currentPos - markedPos;
			markedPos = startRead = currentPos = 0;
			// max turns the -1 of end of stream into 0, so from here on any empty read counts as
			// the end.
			endRead = Math.max(reader.read(buffer, 0, buffer.length), 0);
			if (endRead == 0) {
				atEndOfFile = true;
				return -1;
			}
		}
		return buffer[currentPos];
	}

	private int next() throws IOException {
		int c = peek();
		if (c != -1) {
			currentPos++;
			// A lone \r counts no line. column counts the chars read since the last newline: after
			// \n and then ab, line is one higher and column is 2.
			atLineStart = c == '\n';
			line += atLineStart ? 1 : 0;
			column = atLineStart ? 0 : column + 1;
		}
		return c;
	}
}
