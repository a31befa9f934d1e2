/*
 * Declares a final subclass of sg that adds no members of its own.
 */
package com.google.android.gms.c;

public final class ro extends sg {
}
