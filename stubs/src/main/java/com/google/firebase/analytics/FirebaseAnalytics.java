// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): events are kept in memory
// (getLoggedEvents) while collection is enabled (isCollectionEnabled).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Map.Entry<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Every event logged while collection was on (name, params), oldest first. */
    public static List<Map.Entry<String, Bundle>> getLoggedEvents() {
        return EVENTS;
    }

    public static boolean isCollectionEnabled() {
        return collectionEnabled;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }
}
