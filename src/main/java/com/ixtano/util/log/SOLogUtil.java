/*
 * Writes an info log line only when enabled is true. A null message is logged as "null".
 */
package com.ixtano.util.log;

import android.util.Log;

public class SOLogUtil {

    public static void i(String tag, String msg, boolean enabled) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
