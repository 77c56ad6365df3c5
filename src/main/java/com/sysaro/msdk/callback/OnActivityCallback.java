/*
 * Lets an activity's onActivityResult arguments be forwarded unchanged to another handler.
 */
package com.sysaro.msdk.callback;

import android.content.Intent;

/**
 * 处理onActivityResult的回调
 */
public interface OnActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
