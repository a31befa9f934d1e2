/*
 * Final checked exception, created with or without a detail message.
 */
package mobi.quarador.music.standard.util;

public final class ApiException extends Exception {

 public ApiException() {
        super();
    }

    public ApiException(String message) {
        super(message);
    }
}
