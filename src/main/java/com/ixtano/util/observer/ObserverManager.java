package com.ixtano.util.observer;

import android.view.View;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers by signal name. Dispatch is synchronous on the caller's thread. A dispatch without a
 * view reaches every observer of the name; one with a view reaches only the observers bound to
 * that view. Observers may register or unregister while a dispatch runs: the dispatch works on a
 * copy and skips observers removed meanwhile.
 */
public class ObserverManager {

    private static ObserverManager instance;

    private final Map<String, List<Observer>> mObservers = new HashMap<>();

    public static synchronized ObserverManager getInstance() {
        if (instance == null) {
            instance = new ObserverManager();
        }
        return instance;
    }

    /** A second observer of the same name bound to the same view replaces the first. */
    public synchronized void RegisterObserver(String name, Observer observer) {
        List<Observer> list = mObservers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(name, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).mView == observer.mView && observer.mView != null) {
                list.remove(i);
            }
        }
        list.add(observer);
    }

    /** Removes every observer of the name bound to the view; nothing when none is. */
    public synchronized void UnRegisterObserver(String name, View view) {
        List<Observer> list = mObservers.get(name);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).mView == view) {
                list.remove(i);
            }
        }
        if (list.isEmpty()) {
            mObservers.remove(name);
        }
    }

    public void DispatchObservers(Signal signal) {
        dispatch(signal, false, null);
    }

    public void DispatchObservers(Signal signal, View view) {
        dispatch(signal, true, view);
    }

    public void DispatchObservers(String name, JsonObject body) {
        dispatch(new Signal(name, body), false, null);
    }

    public void DispatchObservers(String name, JsonObject body, View view) {
        dispatch(new Signal(name, body), true, view);
    }

    /** Removes all observers; the instance stays in use. */
    public synchronized void OnDestroy() {
        mObservers.clear();
    }

    private void dispatch(Signal signal, boolean toView, View view) {
        List<Observer> copy;
        synchronized (this) {
            List<Observer> list = mObservers.get(signal.mName);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (Observer observer : copy) {
            if (toView && observer.mView != view) {
                continue;
            }
            if (isRegistered(signal.mName, observer)) {
                observer.Invoke(signal);
            }
        }
    }

    private synchronized boolean isRegistered(String name, Observer observer) {
        List<Observer> list = mObservers.get(name);
        return list != null && list.contains(observer);
    }
}
