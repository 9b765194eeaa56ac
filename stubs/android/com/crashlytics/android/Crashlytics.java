// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: it keeps the user
// identity it is given for the reports, and sends nothing.
package com.crashlytics.android;

public class Crashlytics {
    private static String userIdentifier;
    private static String userEmail;
    private static String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
