/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): accounts kept in memory
 * in this process, with only the members the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new ConcurrentHashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The password is ignored and the e-mail is not checked, unlike Firebase, which rejects
     * malformed addresses and passwords under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        final FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString());
        users.put(email, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
