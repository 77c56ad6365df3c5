package com.ixtano.util.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts may be requested from any thread; they are shown on the activity's UI thread.
 */
public class SOToastUtil {

    public static void toastShow(final Activity activity, final String msg) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A resId of 0 (resource name not found) shows nothing. */
    public static void toastShow(Activity activity, int resId) {
        if (activity == null || resId == 0) {
            return;
        }
        toastShow(activity, activity.getString(resId));
    }
}
