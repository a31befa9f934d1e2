package com.google.android.gms.c;

/**
 * The class body is empty, so People can declare no method left to implement.
 */
public final class sc implements com.google.android.gms.plus.People {
   
}
