package com.sysaro.msdk.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ixtano.util.common.SOCommonUtil;

/**
 * Modal spinner shown while a request runs (FTUtil.showProgress / cancelProgress), in the same
 * FTDialog style as the other SDK dialogs.
 */
public class LoadingProgressDialogs extends Dialog {

    public LoadingProgressDialogs(Context context) {
        super(context, SOCommonUtil.getRes4Sty(context, "FTDialog"));
        setContentView(new ProgressBar(context));
    }
}
