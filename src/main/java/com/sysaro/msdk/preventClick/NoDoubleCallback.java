package com.sysaro.msdk.preventClick;

/**
 * Click handler behind NoDoubleClickUtils; o is the clicked view.
 */
public interface NoDoubleCallback {
    void onCallback(Object o);
}
