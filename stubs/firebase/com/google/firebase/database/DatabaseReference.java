/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's
 * in-memory tree.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is kept in memory, so there is nothing more to keep in sync.
    }

    public Task<Void> setValue(Object value) {
        // Unlike Firebase, writing or removing a path leaves values stored at its child paths
        // untouched.
        if (value == null) database.values.remove(path); else database.values.put(path, value);
        return Tasks.forResult(null);
    }
}
