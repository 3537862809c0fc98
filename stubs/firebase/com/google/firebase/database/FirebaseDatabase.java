/*
 * Stand-in for Firebase Realtime Database (not served here, and it needs Google's servers): an in-memory
 * tree of values in this process, with only the members the app calls.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Values by their path, e.g. "UserActiveStatus/uid/client/learner". */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
