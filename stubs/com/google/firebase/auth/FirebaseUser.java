/*
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth in this folder).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseUser {

    private final FirebaseAuth auth;
    private final String email;
    private String token;

    FirebaseUser(FirebaseAuth auth, String email) {
        this.auth = auth;
        this.email = email;
    }

    /** A forced refresh always hands out a new ID token; otherwise the last one is kept */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh || token == null) {
            token = auth.issueIdToken(email);
        }
        return Tasks.forResult(new GetTokenResult(token));
    }
}
