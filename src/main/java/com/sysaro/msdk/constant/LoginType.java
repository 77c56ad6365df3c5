/*
 * String tags for login methods and related account flows such as password reset and security
 * checks. Each value is distinct, lowercase and underscore-joined, so the tags work as switch
 * cases or map keys. Compare them with equals(), because other strings holding the same text need
 * not be the same instance.
 */
package com.sysaro.msdk.constant;

public class LoginType {

    public static final String QQ_LOGIN = "qq_login";

    public static final String WX_LOGIN = "wx_login";

    public static final String ACCOUNT_LOGIN = "account_login";

    public static final String FB_LOGIN = "fb_login";

    public static final String GOOGLE_LOGIN = "google_login";

    public static final String GUEST_LOGIN = "guest_login";

    public static final String LINE_LOGIN = "line_login";

    public static final String KAKAO_LOGIN = "kakao_login";

    public static final String APPLE_LOGIN = "apple_login";

    public static final String NAVER_LOGIN = "naver_login";
    //一键注册登录
    public static final String ONE_KEY_LOGIN = "one_key_login";
    //账号密码登录 找回密码
    public static final String RESET_PASSWORD = "reset_password";
    //手机号登录
    public static final String PHONE_LOGIN = "phone_login";
    //安全验证
    public static final String SECURITY_VALIDATION = "security_validation";
}
