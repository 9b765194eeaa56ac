/*
 * An empty type with no fields or methods, so it carries no data.
 */
package com.rensatra.knatree.models.response;

public class ImgData {

}
