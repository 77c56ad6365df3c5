// Stand-in for com.netease.nis.captcha.Captcha (NetEase YiDun captcha): validate() passes, reporting onReady and
// then onValidate("true", <validate token>, "") on the main thread.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) return;
        String validate = config.captchaId + "_" + UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            config.listener.onReady();
            config.listener.onValidate("true", validate, "");
        });
    }

    public void dismissAllDialog() {
    }

    public void destroy() {
        configuration = null;
    }
}
