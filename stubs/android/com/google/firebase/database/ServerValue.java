// Stand-in for Firebase Realtime Database's ServerValue (com.google.firebase.database): TIMESTAMP
// is a placeholder that the stand-in server replaces with its own time in ms when it stores a write.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
