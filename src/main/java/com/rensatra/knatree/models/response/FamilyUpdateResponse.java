/*
 * Declares no fields or methods; an instance carries nothing beyond its type.
 */
package com.rensatra.knatree.models.response;

public class FamilyUpdateResponse {

}
