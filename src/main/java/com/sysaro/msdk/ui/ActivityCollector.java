/*
 * A static map from activity class to its live instance. Adding again for the same class replaces
 * the earlier instance but keeps the entry's place in insertion order.
 */
package com.sysaro.msdk.ui;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK activities alive now, one per class (added in onCreate, removed in onDestroy).
 */
public class ActivityCollector {

    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes by instance, so if a newer instance of the class has replaced this one, the call
        // changes nothing.
        activities.values().remove(activity);
    }

    public static <T extends Activity> boolean isActivityExist(Class<T> cls) {
        Activity activity = activities.get(cls);
        // An entry stays until onDestroy, so a finishing or destroyed instance counts as absent.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getActivity(Class<T> cls) {
        return isActivityExist(cls) ? (T) activities.get(cls) : null;
    }
}
