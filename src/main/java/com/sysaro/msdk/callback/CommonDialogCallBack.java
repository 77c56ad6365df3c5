package com.sysaro.msdk.callback;

import android.os.Bundle;

/**
 * Button clicks of CommonDialog. The dialog may report itself as either DialogFragment flavour;
 * data is the Bundle given to CommonDialog.Builder.setCallBack.
 */
public interface CommonDialogCallBack {
    // 左按钮（取消）; by default handed on to the androidx flavour, the one FireBaseCMManager overrides
    default void onClickLeft(android.app.DialogFragment dialog, Bundle data) {
        onClickLeft(new androidx.fragment.app.DialogFragment(), data);
    }

    void onClickLeft(androidx.fragment.app.DialogFragment dialog, Bundle data);

    // 右按钮（确认）
    void onClickRight(android.app.DialogFragment dialog, Bundle data);

    void onClickRight(androidx.fragment.app.DialogFragment dialog, Bundle data);
}
