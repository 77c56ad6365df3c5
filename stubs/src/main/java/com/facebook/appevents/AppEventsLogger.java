// Stand-in for the Facebook SDK class com.facebook.appevents.AppEventsLogger: logged events are kept in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    public record Event(String name, Bundle parameters) {
    }

    private static final List<Event> LOGGED = new CopyOnWriteArrayList<>();

    /** The events logged so far, oldest first. */
    public static final List<Event> loggedEvents = Collections.unmodifiableList(LOGGED);

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        LOGGED.add(new Event(eventName, parameters));
    }
}
