package com.sysaro.msdk.callback;

/**
 * Captcha outcome, reported by YiDunSDK.
 */
public interface CaptchaCallback {
    // 验证码加载完成
    void onReady();

    void onValidateSuccess(String result, String validate, String msg);

    void onValidateFailure(String result, String validate, String msg);

    // closeType: ordinal of the captcha's close type
    void onClose(int closeType);

    void onError(int errorCode, String msg);
}
