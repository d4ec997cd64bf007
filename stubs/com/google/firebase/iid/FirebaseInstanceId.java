// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which no registry serves.
// The token is made once, from random bytes, and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final FirebaseApp app;
    private final SharedPreferences prefs;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
        this.prefs = app.getApplicationContext().getSharedPreferences("com.google.firebase.iid", 0);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance()) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance());
        }
        return instance;
    }

    /**
     * The real getToken can give null while a token is still being fetched; this stub always
     * returns one at once.
     */
    public synchronized String getToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
