/*
 * Declares no fields, so an element read into it keeps none of its JSON keys.
 */
package com.rensatra.knatree.models.response;

public class EmailExist {

}
