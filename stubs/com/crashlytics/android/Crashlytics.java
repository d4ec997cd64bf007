// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK), which no registry serves.
// Like the real kit it ignores calls while Fabric is not initialised, and the app never initialises it.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {
    public static void setString(String key, String value) {
        initialized("setString");
    }

    public static void setUserIdentifier(String identifier) {
        initialized("setUserIdentifier");
    }

    private static void initialized(String method) {
        if (!Fabric.isInitialized()) {
            Log.e("CrashlyticsCore", "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics." + method);
        }
    }
}
