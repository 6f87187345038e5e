/*
 * Stand-in for Firebase Authentication, which no registry here serves. Accounts and tokens live in
 * this process's memory: the first sign-in of an address registers it with its password. Only the
 * members that the app (and the API stand-in) call are here.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokenOwners = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String known = passwords.putIfAbsent(email, password);
        if (known != null && !known.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        currentUser = new FirebaseUser(this, email);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The address of the user that this stand-in gave the ID token to, or null for any other text */
    public synchronized String getEmailOfIdToken(String token) {
        return tokenOwners.get(token);
    }

    synchronized String issueIdToken(String email) {
        String token = email + "/" + UUID.randomUUID();
        tokenOwners.put(token, email);
        return token;
    }
}
