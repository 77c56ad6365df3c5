// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK): events are kept in memory (getLoggedEvents) and
// acknowledged with onSuccess; the install counts as organic; the UID is kept in the app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final List<Map.Entry<String, Map<String, Object>>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Every event logged so far (name, values), oldest first. */
    public static List<Map.Entry<String, Map<String, Object>>> getLoggedEvents() {
        return EVENTS;
    }

    /**
     * The dev key and context are ignored, and nothing is ever sent to a server.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        return this;
    }

    /**
     * Ignored here, unlike the library, which attaches this id to the events logged after it.
     */
    public void setCustomerUserId(String customerUserId) {
    }

    public void start(Context context) {
        AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) return;
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        // Each start call reports an organic install, with no other attribution data.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        // Events stay in this in-process list instead of being sent; the values are copied at
        // logging time, so later changes to the caller's map are not recorded.
        EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(eventName, new HashMap<>(eventValues)));
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + ThreadLocalRandom.current().nextLong(Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
