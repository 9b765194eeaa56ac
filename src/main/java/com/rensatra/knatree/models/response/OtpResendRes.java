/*
 * Declares no members, so its content is exactly BaseResponseModel's.
 */
package com.rensatra.knatree.models.response;

public class OtpResendRes extends BaseResponseModel {

}
