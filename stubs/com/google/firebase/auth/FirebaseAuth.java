// Stand-in for Firebase sign-in: signIn stands for the sign-in screens.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public void signIn(String uid, String email) {
        user = new FirebaseUser(uid, email);
    }

    public void signOut() {
        user = null;
    }
}
