package mobi.quarador.music.standard.util;

/**
 * Custom SecurityManager to find the class name of the caller.
 */
final class CallerNameResolver extends SecurityManager {
    /**
     * Default constructor. 
     */
    CallerNameResolver() {
        super();
    }

    /**
     * Returns the name of the caller class.
     */
    public final String getCallerName() {
        // Index 0 is this resolver, so index 1 is the class that called getCallerName.
        return getClassContext()[1].getName();
    }
}
