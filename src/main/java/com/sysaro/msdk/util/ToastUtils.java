/*
 * Shows a short toast that uses the custom layout ft_custom_toast in place of the default toast
 * view.
 */
package com.sysaro.msdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtano.util.common.SOCommonUtil;

public class ToastUtils {

    public static void showFtToast(Context context, String message) {
        Toast toast = new Toast(context);
        int layoutId = SOCommonUtil.getRes4Lay(context,"ft_custom_toast");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout's root must be a TextView, or this cast throws. It is inflated without a
        // parent.
        TextView tv = (TextView)inflater.inflate(layoutId, null);
        tv.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
    }
}
