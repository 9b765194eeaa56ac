package com.rensatra.knatree.Notifications;

/**
 * A device's FCM token as stored under fcm_tokens_live/<member id>. The database reads and writes
 * it through the no-arg constructor and getToken/setToken, so it is stored as the key "token".
 */
public class Token {
    private String token;

    public Token() {
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
