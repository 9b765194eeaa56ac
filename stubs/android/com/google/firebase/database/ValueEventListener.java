// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database):
// called on the main thread with the data under a query.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
