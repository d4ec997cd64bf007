// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), which no registry serves.
// Only isInitialized() is called. Fabric.with(...) is never called by the app, so Fabric is not initialised.
package io.fabric.sdk.android;

public class Fabric {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }
}
