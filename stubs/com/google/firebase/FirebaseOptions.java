// Stand-in for com.google.firebase.FirebaseOptions (firebase-common), which no registry serves.
// fromResource reads the app id from the string resource google_app_id when the app has one.
package com.google.firebase;

import android.content.Context;

public class FirebaseOptions {
    private final String applicationId;

    private FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    public static FirebaseOptions fromResource(Context context) {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return new FirebaseOptions(id == 0 ? null : context.getString(id));
    }
}
