// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics SDK), which no registry serves.
// Keeps the custom keys and the user id for crash reports; like the real kit it ignores calls while
// Fabric is not initialised.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics {
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    private static volatile String userIdentifier;

    public static void setString(String key, String value) {
        if (initialized("setString")) {
            keys.put(key, value == null ? "" : value);
        }
    }

    public static void setUserIdentifier(String identifier) {
        if (initialized("setUserIdentifier")) {
            userIdentifier = identifier;
        }
    }

    private static boolean initialized(String method) {
        if (!Fabric.isInitialized()) {
            Log.e("CrashlyticsCore", "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics." + method);
        }
        return Fabric.isInitialized();
    }
}
