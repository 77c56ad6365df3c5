package com.sysaro.msdk.callback;

import android.widget.TextView;

/**
 * Called by TextViewChange when the watched text is non-empty.
 */
public interface TextViewChangeCallBack {
    void onClick(TextView view);
}
