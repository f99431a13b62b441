// Stands in for Firebase Auth (not served), which the sign-in screen uses for Apple sign-in: a
// sign-in service that can't be had here. No one is signed in unless a test signs a user in
// (acting as the provider); the provider's flow then hands back that user, else it fails.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The provider's side: a test signs a user in (null signs out). */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** No sign-in flow is ever left pending here. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        FirebaseUser user = currentUser;
        if (user == null) {
            return Tasks.forException(new IllegalStateException("no " + provider.getProviderId() + " account signed in"));
        }
        return Tasks.forResult(() -> user);
    }
}
