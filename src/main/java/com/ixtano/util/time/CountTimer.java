package com.ixtano.util.time;

import android.os.Handler;

/**
 * A named repeating timer, run by {@link CountTimerManager} on the main looper: every interval it
 * calls click until the total time is used up. While the paused flag is true the timer is paused
 * (ticks are skipped and not counted).
 */
public class CountTimer {

    public static final int thousandMills = 1000;

    final String mName;
    private final long mTotalMills;
    private final long mIntervalMills;
    private final CountTimerClick mClick;
    private volatile boolean mPaused;
    private int mCount;
    private Handler mHandler;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPaused) {
                mCount++;
                mClick.click(mCount);
            }
            if (mIntervalMills * mCount >= mTotalMills) {
                CountTimerManager.getInstance().removeCountTimer(mName);
            } else if (mHandler != null) {
                mHandler.postDelayed(this, mIntervalMills);
            }
        }
    };

    public CountTimer(String name, long totalMills, long intervalMills, CountTimerClick click) {
        this.mName = name;
        this.mTotalMills = totalMills;
        this.mIntervalMills = intervalMills;
        this.mClick = click;
    }

    /** true means paused. */
    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        this.mPaused = paused;
    }

    void start(Handler handler) {
        mHandler = handler;
        handler.postDelayed(mTick, mIntervalMills);
    }

    void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
            mHandler = null;
            mClick.removeClick();
        }
    }
}
