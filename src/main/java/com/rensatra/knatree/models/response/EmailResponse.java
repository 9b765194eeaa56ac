/*
 * Holds a reply's meta, errors, message, text status and a list of EmailExist elements, with field
 * names serving directly as JSON keys since none is annotated. Only getters are present.
 */
package com.rensatra.knatree.models.response;

import java.util.ArrayList;

public class EmailResponse {


    private MetaModel meta;

    private String errors;

    private String message;

    private ArrayList<EmailExist> data;

    private String status;

    public ArrayList<EmailExist> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public String getMessage() {
        return message;
    }

    public String getErrors() {
        return errors;
    }

}
