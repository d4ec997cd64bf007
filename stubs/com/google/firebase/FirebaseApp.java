// Stand-in for com.google.firebase.FirebaseApp (firebase-common), which no registry serves.
// Holds the application context for the other Firebase stand-ins; the default app is made by
// FirebaseInitProvider at start-up or by initializeApp.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (apps) {
            return new ArrayList<>(apps);
        }
    }

    /** Makes the default app for this Application; a new Application (one per Robolectric test) replaces it. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (apps) {
            apps.clear();
        }
        return initializeApp(context, FirebaseOptions.fromResource(context));
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        synchronized (apps) {
            if (!apps.isEmpty()) {
                throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
            }
            FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
            apps.add(app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (apps) {
            if (apps.isEmpty()) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return apps.get(0);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
