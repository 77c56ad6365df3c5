package com.sysaro.msdk.callback;

/**
 * firebase 回调接口
 */
public interface FirebaseInterface {
    /** 开启firebase */
    void firebaseOpen();

    /** 关闭firebase */
    void firebaseClose();
}
