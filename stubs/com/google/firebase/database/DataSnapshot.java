// Stand-in for the Firebase Realtime Database client: the value read at a query's location.
package com.google.firebase.database;

/**
 * Has no key, children or typed getValue, unlike Firebase's DataSnapshot.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** An object as HashMap, an array as ArrayList, a whole number as Long, null where nothing is. */
    public Object getValue() {
        return value;
    }
}
