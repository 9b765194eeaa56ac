/*
 * Declares a single int constant, _all, set to zero.
 */
package com.rensatra.knatree;

public class BR {
    public static final int _all = 0;
}
