// Stand-in for Firebase Realtime Database's ChildEventListener (com.google.firebase.database). The
// app only declares fields of this type and never registers one, so it has no members here.
package com.google.firebase.database;

public interface ChildEventListener {
}
