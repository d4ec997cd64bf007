package com.evritia.consumerapp;

/**
 * The build constants Gradle would generate; this Maven build has no generator, so they are kept here.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
