// Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth), which no registry serves.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
