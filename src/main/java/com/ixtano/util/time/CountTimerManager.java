package com.ixtano.util.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named timers; a timer added under a name already in use replaces the old one.
 */
public class CountTimerManager {

    private static CountTimerManager instance;

    private final Map<String, CountTimer> mTimers = new HashMap<>();

    public static synchronized CountTimerManager getInstance() {
        if (instance == null) {
            instance = new CountTimerManager();
        }
        return instance;
    }

    public void addCountTimer(CountTimer timer) {
        removeCountTimer(timer.mName);
        synchronized (this) {
            mTimers.put(timer.mName, timer);
        }
        timer.start(new Handler(Looper.getMainLooper()));
    }

    public void removeCountTimer(String name) {
        CountTimer timer;
        synchronized (this) {
            timer = mTimers.remove(name);
        }
        if (timer != null) {
            timer.stop();
        }
    }

    /** null when there is no timer of that name. */
    public synchronized CountTimer getCountTimerByName(String name) {
        return mTimers.get(name);
    }

    /** Stops and removes all timers; the manager stays in use. */
    public void onDestroy() {
        List<CountTimer> timers;
        synchronized (this) {
            timers = new ArrayList<>(mTimers.values());
            mTimers.clear();
        }
        for (CountTimer timer : timers) {
            timer.stop();
        }
    }
}
