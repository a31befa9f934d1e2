package org.b.json.parser;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.b.json.JsonArray;
import org.b.json.JsonObject;

/**
 * State-machine parser. currentState and productions are parallel stacks whose heads hold the
 * innermost open container or a pending key.
 */
public final class JsonParser {
	
		private JsonLexer lexer = new JsonLexer();
		private JsonToken token = null;
		private int state = 0;
		private LinkedList stack;

		public final Object parse(String json) throws JsonParseException {
			Reader source = new StringReader(json);
			Object result = null;
			try{
				result = parseFrom(source);
			} catch(IOException cannotReadIOException) {
				// A read failure is reported as a JsonParseException with position -1.
				throw new JsonParseException(-1, 2, cannotReadIOException);
			}
			return result;
		}
	
	// Token types: -1 end of stream, 0 literal, 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':'
	private Object parseFrom(Reader source) throws IOException {
		// reset the lexer to read from the given source
		this.lexer.reader = source;
		// Every lexer field is reset, so one parser instance can be reused for several parse
		// calls.
		this.lexer.atLineStart = true;
		this.lexer.atEndOfFile = false;
		this.lexer.endRead = 0;
		this.lexer.startRead = 0;
		this.lexer.currentPos = 0;
		this.lexer.markedPos = 0;
		this.lexer.line = 0;
		this.lexer.position = 0;
		this.lexer.column = 0;
		this.lexer.lexicalState = 0;
		this.token = null;
		this.state = 0;
		this.stack = null;
		
		LinkedList currentState = new LinkedList();
		LinkedList productions = new LinkedList();
		while(true) {
			try{
				this.token = this.lexer.nextToken();
				// A null token from the lexer is treated as end of stream (type -1).
				if (this.token == null) {
					this.token = new JsonToken(-1, null);
				}
				switch(this.state) {

				case -1: {
					// Error state
					throw new JsonParseException(this.lexer.position, 1, this.token);
				}

				case 0: {
					// Start state
					switch(this.token.type) {
				
					case 1: {
						// go to OBJECT PARSING state
						this.state = 2;
						// States: 1 final, 2 inside an object, 3 inside an array, 4 after an
						// object key, -1 error.
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(new JsonObject());
						break;
					}

					case 3: {
						// go to ARRAY PARSING state
						this.state = 3;
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(new JsonArray());
						break;
					}

					case 0: {
						// go to final state 1
						this.state = 1;
						currentState.addFirst(new Integer(this.state));
						// A bare literal is accepted at top level, e.g. "42". The next token must
						// then be end of stream.
						productions.addFirst(this.token.value);
						break;
					}

					default: {
						// go to error state
						this.state = -1;
						break;
					}

					} // switch(this.token.type)
				
					break;
				}

				case 1: {
					// Final state
					if(this.token.type == -1) {
						// eveything says ok...
						return productions.removeFirst();
					}else{
						// go to error state
						throw new JsonParseException(this.lexer.position, 1, this.token);
					}
				}

				////////////////////////////////////////////////////////////
				// OBJECT PARSING state
				////////////////////////////////////////////////////////////

				case 2: {
					// we are parsing an object now
					switch(this.token.type) {

					// allow empty Objects
					case 2: {
						// scan if it is the final close of object
						if (productions.size() > 1) {
							// this is not end of smth.
							currentState.removeFirst();
							productions.removeFirst();
							// Closing an inner object pops it and resumes the enclosing state.
							// Closing the outermost one moves to the final state.
							this.state = topState( currentState );
						} else {
							// close that object and go the start-final state
							this.state = 1;
						}
						break;
					}

					case 0: {
						// Only String literals can be keys. Any other literal in key position is
						// an error.
						if(this.token.value instanceof String) {

							// go to FIELD MANAGEMENT state
							productions.addFirst((String)this.token.value);
							this.state = 4;
							currentState.addFirst(new Integer(this.state));

						} else {
							// go to error state
							this.state = -1;
						}
						break;
					}

					case 5: {
						// uhm... we can stay...
						break;
					}

					default: {
						// go to error state
						this.state = -1;
						break;
					}

					} // switch(this.token.type)

					break;
				}

				////////////////////////////////////////////////////////////
				// ARRAY PARSING state
				////////////////////////////////////////////////////////////

				case 3: {
					// we are parsing an array now
					switch(this.token.type) {

					case 1: {
						// prepare a new object to parse
						JsonObject newObject = new JsonObject();

						// add it to productions		
						((List)productions.getFirst()).add(newObject);

						// The new object is added to the enclosing list before it is pushed, so it
						// is filled in place.
						this.state = 2;
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(newObject);

						break;
					}

					case 3: {
						// prepare a new array to parse
						JsonArray newList = new JsonArray();
						((List)productions.getFirst()).add(newList);
						this.state = 3;
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(newList);

						break;
					}

					case 0: {
						((List)productions.getFirst()).add(this.token.value);
						break;
					}

					case 4: {

						// Same closing rule as for objects: an inner array pops back to its
						// parent, the outermost goes to the final state.
						if (productions.size() > 1) {
							// this is not end of smth.
							currentState.removeFirst();
							productions.removeFirst();
							this.state = topState( currentState );
						} else {
							// close that array and go the start-final state
							this.state = 1;
						}

						break;
					} // case 4

					case 5: {
						// list separator: stay in this state
						break;
					}

					default: {
						// go to error state
						this.state = -1;
						break;
					}

					} // switch(this.token.type)

				break;
				}

				////////////////////////////////////////////////////////////
				// FIELD MANAGEMENT state
				////////////////////////////////////////////////////////////

				case 4: {
					// we are parsing an object member

					switch(this.token.type) {

					case 0: {
						// A literal after a key completes the pair. The key is popped, the map now
						// at the head receives the value, and the map's own state resumes.
						currentState.removeFirst(); // remove MANAGEMENT state
						// extract key and add field to Map
						String key = (String)productions.removeFirst();
						((Map)productions.getFirst()).put(key, this.token.value);
						this.state = topState( currentState );
						break;
					}

					case 1: {
						currentState.removeFirst(); // remove MANAGEMENT state
						// extract key and add object to Map
						String key = (String)productions.removeFirst();
						// prepare a new object to parse
						JsonObject newObject = new JsonObject();
						// add it to productions		
						((Map)productions.getFirst()).put(key, newObject);
						this.state = 2;
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(newObject);
						break;
					}

					case 3: {
						currentState.removeFirst(); // remove MANAGEMENT state
						// extract key and add array to Map
						String key = (String)productions.removeFirst();
						// prepare a new array to parse
						JsonArray newList = new JsonArray();
						// add it to productions		
						((Map)productions.getFirst()).put(key, newList);
						this.state = 3;
						currentState.addFirst(new Integer(this.state));
						productions.addFirst(newList);
						break;
					}

					case 6: {
						// skip this one... move ahead
						break;
					}

					default: {
						// go to error state
						this.state = -1;
						break;
					}
					}

					break;
				}
				
				}
				
				// Err management
				if (this.state == -1) {
					// Errors from every state surface here, with the lexer position. Reaching end
					// of stream outside the final state also fails, so unclosed containers are
					// rejected.
					throw new JsonParseException(this.lexer.position, 1, this.token);
				}

				// check for EOF, if it is found exit with error
				if(this.token.type == -1) {
					// EOF found without ret = PARSE ERROR -> exit
					throw new JsonParseException(this.lexer.position, 1, this.token);
				}

			} catch(Throwable t) {
				// The original Throwable is thrown unchanged, checked or not. The return type only
				// lets the call be written as a throw.
				throw rethrow(t);
			}
		}
	} // method
		
	/**
	 * An empty stack yields -1, the error state.
	 */
	private static int topState(LinkedList currentState) {
		return (currentState.size() == 0) ? -1 : ((Integer)currentState.getFirst()).intValue();
	}

	/**
	 * The unchecked generic cast lets a checked exception pass without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}
