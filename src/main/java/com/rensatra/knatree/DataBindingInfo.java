/*
 * Declares an empty public class with no fields or methods.
 */
package com.rensatra.knatree;

public class DataBindingInfo {
}
