/*
 * Checks a repeating timer that runs on the main looper through the singleton timer manager. Ticks
 * stop while the timer is paused, go on after resume, and end when it is removed, which calls
 * removeClick once. idleFor advances the looper clock, so no real time passes.
 */
package com.ixtano.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountTimerTest {

    @Test
    public void pausedTimerSkipsTicksAndGoesOnWhenResumed() {
        List<Integer> ticks = new ArrayList<>();
        // A one-element array lets the anonymous callback increment the count.
        int[] removed = {0};
        CountTimerManager mgr = CountTimerManager.getInstance();
        // There are 60000 ms in total with a 5000 ms step, so 10 s of looper time gives ticks 1
        // and 2.
        mgr.addCountTimer(new CountTimer("APP_QUERY", 60000, CountTimer.thousandMills * 5, new CountTimerClick() {
            @Override
            public void click(int currentCount) {
                ticks.add(currentCount);
            }

            @Override
            public void removeClick() {
                removed[0]++;
            }
        }));
        CountTimer timer = mgr.getCountTimerByName("APP_QUERY");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(1, 2), ticks);

        timer.setPaused(true); // paused, as BFTSDK.logoutGame reads it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Twenty paused seconds would have been four ticks, yet none are recorded.
        assertEquals(List.of(1, 2), ticks);

        timer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Counting resumes at 3 rather than jumping to 7, so paused time is not counted.
        assertEquals(List.of(1, 2, 3), ticks);

        mgr.removeCountTimer("APP_QUERY");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of(1, 2, 3), ticks);
        assertEquals(1, removed[0]);
        // After removal the timer can no longer be found by name, and later time adds no ticks.
        assertNull(mgr.getCountTimerByName("APP_QUERY"));
        assertSame(mgr, CountTimerManager.getInstance());
    }
}
