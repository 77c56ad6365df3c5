package com.ixtano.util.time;

public interface CountTimerClick {

    /** One tick; currentCount is the number of ticks delivered so far (1, 2, ...). */
    void click(int currentCount);

    /** The timer was removed or has run its total time. */
    void removeClick();
}
