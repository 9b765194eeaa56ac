// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase.database). The app
// only receives it in onCancelled and reads nothing from it. The stand-in server has no security
// rules, so no listener is ever cancelled and no DatabaseError is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
