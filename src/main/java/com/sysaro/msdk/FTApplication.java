package com.sysaro.msdk;

import android.app.Application;

/**
 * The SDK's Application; its instance is the context SP, FTUtil and DotEventSend use.
 */
public class FTApplication extends Application {

    private static FTApplication instance;

    public static FTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
