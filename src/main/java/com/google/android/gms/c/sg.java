package com.google.android.gms.c;

/** The base ro extends; nothing calls a member of it. */
public class sg {
}
