/*
 * Bundles a numeric status, a MetaModel and a message, built either whole through the
 * three-argument constructor or empty through the no-argument one and then filled by setters. The
 * metaModel field is public, so code can also read or replace it without the accessor.
 */
package com.rensatra.knatree.models.request;

import com.rensatra.knatree.models.response.MetaModel;

public class OtpResponseModel {

    private Integer status;
    public MetaModel metaModel;
    private String message;

    public OtpResponseModel(Integer status, MetaModel metaModel, String message) {
        this.status = status;
        this.metaModel = metaModel;
        this.message = message;
    }

    public OtpResponseModel() {

    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public MetaModel getMetaModel() {
        return metaModel;
    }

    public void setMetaModel(MetaModel metaModel) {
        this.metaModel = metaModel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
