/*
 * Checked exception type declaring no fields, constructors or methods of its own.
 */
package mobi.quarador.music.standard.util.exception;

public final class AppException extends Exception {
}
