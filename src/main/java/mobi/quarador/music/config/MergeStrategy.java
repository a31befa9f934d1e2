/*
 * Options for combining two JSON objects; mergeContent uses only PREFER_SECOND_NON_NULL.
 */
package mobi.quarador.music.config;

public enum MergeStrategy {
    THROW_EXCEPTION,
    PREFER_FIRST_OBJ,
    PREFER_SECOND_OBJ,
    PREFER_NON_NULL,
    PREFER_SECOND_NON_NULL
}
