/*
 * Checks the singleton observer manager, where observers register under an event name together
 * with a view. A dispatch that names a view reaches only that view's observer, while a dispatch
 * without one reaches every observer for the name in registration order. OnDestroy empties the
 * registry but keeps the same instance. A second test has an observer change the registry and
 * dispatch again from inside its own callback. tearDown calls OnDestroy because the singleton's
 * registry outlives each test.
 */
package com.ixtano.util.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserverManagerTest {

    private final ObserverManager mgr = ObserverManager.getInstance();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds an observer tied to a view that logs "who:k", using an empty value when the signal
     * has no body.
     */
    private Observer record(View view, String who) {
        return new Observer(view) {
            @Override
            public void Invoke(Signal signal) {
                calls.add(who + ":" + (signal.GetBody() == null ? "" : signal.GetBody().getString("k", "")));
            }
        };
    }

    @After
    public void tearDown() {
        mgr.OnDestroy();
    }

    @Test
    public void viewDispatchReachesOnlyThatViewAndBroadcastReachesAll() {
        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        mgr.RegisterObserver("EV", record(a, "a"));
        mgr.RegisterObserver("EV", record(b, "b"));
        JsonObject body = Json.object().add("k", "v");

        mgr.DispatchObservers("EV", body, b);
        mgr.DispatchObservers(new Signal("EV", body), a);
        // The order follows the dispatch calls, not registration: b comes first because b was
        // targeted first.
        assertEquals(List.of("b:v", "a:v"), calls);

        calls.clear();
        mgr.DispatchObservers("EV", body);
        // A signal with a null body still reaches both observers. "OTHER" has no observers, so it
        // adds nothing.
        mgr.DispatchObservers(new Signal("EV", null));
        mgr.DispatchObservers("OTHER", body);
        assertEquals(List.of("a:v", "b:v", "a:", "b:"), calls);

        mgr.UnRegisterObserver("EV", a);
        // Unregistering under a name that was never registered must not throw.
        mgr.UnRegisterObserver("NEVER_REGISTERED", a);
        calls.clear();
        mgr.DispatchObservers("EV", body);
        assertEquals(List.of("b:v"), calls);

        mgr.OnDestroy();
        assertSame(mgr, ObserverManager.getInstance());
        calls.clear();
        mgr.DispatchObservers("EV", body);
        // After OnDestroy nothing is registered, so the dispatch calls no one.
        assertEquals(List.of(), calls);
    }

    @Test
    public void observersMayRegisterAndUnregisterDuringADispatch() {
        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        View c = new View(RuntimeEnvironment.getApplication());
        // a's observer removes b's and adds c's, and dispatches again (re-entrant) under another name
        mgr.RegisterObserver("EV", new Observer(a) {
            @Override
            public void Invoke(Signal signal) {
                calls.add("a");
                mgr.UnRegisterObserver("EV", b);
                mgr.RegisterObserver("EV", record(c, "c"));
                mgr.DispatchObservers("INNER", null);
            }
        });
        mgr.RegisterObserver("EV", record(b, "b"));
        mgr.RegisterObserver("INNER", record(b, "inner"));

        mgr.DispatchObservers("EV", null);
        // b, removed during the dispatch, is not called, and c, added during it, is not called in
        // that same round. The nested INNER dispatch runs at once inside a's callback.
        assertEquals(List.of("a", "inner:"), calls);

        calls.clear();
        // c's registration made during the earlier dispatch was kept, and a dispatch targeted at c
        // reaches it alone.
        mgr.DispatchObservers("EV", null, c);
        assertEquals(List.of("c:"), calls);
    }
}
