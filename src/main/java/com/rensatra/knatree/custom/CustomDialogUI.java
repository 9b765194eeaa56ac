/*
 * Declares an empty class, with no fields, constructors or methods.
 */
package com.rensatra.knatree.custom;

public class CustomDialogUI {
}
