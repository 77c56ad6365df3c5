// Stand-in for the Facebook SDK class com.facebook.FacebookSdk: keeps the start-up flags the app sets.
package com.facebook;

public final class FacebookSdk {

    private static volatile boolean fullyInitialized;
    private static volatile boolean advertiserIdCollectionEnabled;
    private static volatile boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
