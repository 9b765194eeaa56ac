/*
 * Holds one package-visible email string, read and written through its accessors.
 */
package com.rensatra.knatree.models.request;

public class ForgotPassword {
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
