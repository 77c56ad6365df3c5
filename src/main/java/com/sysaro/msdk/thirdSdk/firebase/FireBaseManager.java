package com.sysaro.msdk.thirdSdk.firebase;

import android.os.Bundle;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Created on first getInstance; the root activity must already be available for FirebaseAnalytics.
 */
public class FireBaseManager {

    static FireBaseManager instance;

    public static FireBaseManager getInstance() {
        if (null == instance) {
            instance = new FireBaseManager();
        }
        return instance;
    }

    public FirebaseAnalytics mFirebaseAnalytics;

    public FireBaseManager() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SYSARO.getInstance().getRootActivity());
    }

    /**
     * value must be JSON object text. Strings and numbers become bundle strings, and numbers keep
     * their written form, e.g. 1.99. Other member types are dropped. Dots are removed from the
     * name, e.g. "level.up" becomes "levelup".
     */
    public void firebaseEvent(String name, String value) {
        JsonObject jsonObject = Json.parse(value).asObject();
        Bundle bundle = new Bundle();
        for (JsonObject.Member member : jsonObject) {
            if (member.getValue().isString()) {
                bundle.putString(member.getName(), member.getValue().asString());
            } else if (member.getValue().isNumber()){
                bundle.putString(member.getName(), member.getValue().toString());
            }
        }
        String eventName = name;
        if (name.contains(".")) {
            eventName = name.replace(".", "");
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
