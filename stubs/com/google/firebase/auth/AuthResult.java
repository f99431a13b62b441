// Stands in for Firebase Auth's sign-in result (not served): the user it signed in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
