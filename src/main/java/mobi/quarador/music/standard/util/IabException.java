/*
 * Checked exception that carries an IabResult; its message is the result's message, and a cause
 * can be chained.
 */
package mobi.quarador.music.standard.util;

public final class IabException extends Exception {

	IabResult result;

	private IabException(IabResult r) {
		this(r, null);
	}

	/**
	 * The public constructors build the IabResult from a response code and a message.
	 */
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	private IabException(IabResult r, Exception cause) {
		super(r.message, cause);
		result = r;
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

}
