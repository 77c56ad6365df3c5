// Stand-in for the Facebook SDK class com.facebook.FacebookSdk: the start-up calls the app makes; nothing here
// depends on them.
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void fullyInitialize() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
