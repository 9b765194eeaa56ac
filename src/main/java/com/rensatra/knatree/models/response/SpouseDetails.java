/*
 * Declares an empty type with no fields, so parsing into it keeps nothing.
 */
package com.rensatra.knatree.models.response;

public class SpouseDetails {

}
