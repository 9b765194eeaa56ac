/*
 * Holds one email value whose field name, member_email, doubles as the JSON key under a mapper's
 * default field naming.
 */
package com.rensatra.knatree.models.request;

public class EmailReq {

    private String member_email;

    public String getMember_email() {
        return member_email;
    }

    public void setMember_email(String member_email) {
        this.member_email = member_email;
    }
}
