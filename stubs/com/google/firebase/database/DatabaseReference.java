// Stand-in for the Firebase Realtime Database client: a location in the JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, 0);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }
}
