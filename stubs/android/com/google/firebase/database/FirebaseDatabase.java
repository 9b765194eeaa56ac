// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase.database): the
// entry point. The data lives on the stand-in server named by the knatree.server system property
// (see Connection).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Connection connection;

    private FirebaseDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * The database on the server the knatree.server property names. When the property has changed
     * (a new server), the old connection stops and its listeners are dropped.
     */
    public static synchronized FirebaseDatabase getInstance() {
        String server = System.getProperty("knatree.server", "http://127.0.0.1:8080/");
        if (instance == null || !instance.connection.baseUrl.equals(server)) {
            if (instance != null) {
                instance.connection.close();
            }
            instance = new FirebaseDatabase(new Connection(server));
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(connection, DatabaseReference.join("", path));
    }
}
