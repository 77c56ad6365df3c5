/*
 * Lists the analytics events the SDK reports. Each constant carries an id string and a content
 * string, which DotEventSend copies into the event_id and event_content members of the request
 * body. In every constant here the two strings are equal, so both members arrive at the server
 * with the same text.
 */
package com.sysaro.msdk.dotEvent;

public enum DotEvent {

    /**
     * The strings are literals, not name(), so renaming a constant leaves the sent values
     * unchanged, while editing a literal changes what the server receives.
     */
    LAUNCH_GAME("launch_game", "launch_game"),
    UPDATE_START("update_start", "update_start"),
    UPDATE_END("update_end", "update_end"),

    /***********通行证***************/
    PASSPORT("passport", "passport"),

    /**
     * Each REGISTER_ constant here has a matching LOGIN_ constant below for the same sign-in
     * method, so a new method usually needs a pair.
     */
    REGISTER_ONE_KEY("register_one_key", "register_one_key"),

    REGISTER_QUICK_KEY("register_quick_key", "register_quick_key"),

    REGISTER_ACCOUNT("register_account", "register_account"),

    REGISTER_QQ_LOGIN("register_qq_login", "register_qq_login"),

    REGISTER_WECHAT("register_wechat", "register_wechat"),

    REGISTER_APPLE("register_apple", "register_apple"),

    REGISTER_DMM("register_dmm", "register_dmm"),

    REGISTER_GOOGLE("register_google", "register_google"),

    REGISTER_KAKAO("register_kakao", "register_kakao"),

    REGISTER_NAVER("register_naver", "register_naver"),

    REGISTER_FACEBOOK("register_facebook", "register_facebook"),

    GUEST_BIND_PHONE("guest_bind_phone", "guest_bind_phone"),

    REGISTER_LINE("register_line", "register_line"),

    REGISTER_GUEST("register_guest", "register_guest"),

    LOGIN_ONE_KEY("login_one_key", "login_one_key"),

    LOGIN_QUICK_KEY("login_quick_key", "login_quick_key"),

    LOGIN_ACCOUNT("login_account", "login_account"),

    LOGIN_QQ_LOGIN("login_qq_login", "login_qq_login"),

    LOGIN_WECHAT("login_wechat", "login_wechat"),

    LOGIN_APPLE("login_apple", "login_apple"),

    LOGIN_DMM("login_dmm", "login_dmm"),

    LOGIN_GOOGLE("login_google", "login_google"),

    LOGIN_KAKAO("login_kakao", "login_kakao"),

    LOGIN_NAVER("login_naver", "login_naver"),

    LOGIN_FACEBOOK("login_facebook", "login_facebook"),

    LOGIN_ACCESSTOKEN("login_accesstoken", "login_accesstoken"),

    LOGIN_LINE("login_line", "login_line"),

    LOGIN_GUEST("login_guest", "login_guest"),

    /**
     * Verification-code events are split by purpose, and success is reported separately only for
     * password reset and phone binding.
     */
    SEND_CODE_QUICK_LOGIN("send_code_quick_login", "send_code_quick_login"),

    SEND_CODE_ACCOUNT_REGISTER("send_code_account_register", "send_code_account_register"),

    SEND_CODE_ACCOUNT_PASSWORD_RESET("send_code_account_password_reset", "send_code_account_password_reset"),

    SEND_CODE_BIND_PHONE("send_code_bind_phone", "send_code_bind_phone"),

    VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET("verify_code_success_account_password_reset", "verify_code_success_account_password_reset"),

    VERIFY_CODE_SUCCESS_BIND_PHONE("verify_code_success_bind_phone", "verify_code_success_bind_phone"),

    LOADING_START("loading_start", "loading_start"),

    ENTER_GAME("enter_game", "enter_game"),


    /**************google**********************/
    GOOGLE_PAY_ERROR("google_pay_error", "google_pay_error"),

    /**
     * The payment events have no named helper in DotEventSend, so they are sent only through
     * customEvent(DotEvent), which reports the bare id and content.
     */
    GOOGLE_PAY_CANCEL("google_pay_cancel", "google_pay_cancel"),

    GOOGLE_PAY_LAUNCH("google_pay_launch", "google_pay_launch"),

    GOOGLE_PAY_CONSUME_SUCCESS("google_pay_consume_success", "google_pay_consume_success"),

    GOOGLE_PAY_SETUP_SUCCESS("google_pay_setup_success", "google_pay_setup_success"),

    GOOGLE_PAY_GOOGLE_RETURN("google_pay_google_return", "google_pay_google_return"),

    GOOGLE_PAY_GOOGLE_ONRECHECK("google_pay_google_onrecheck", "google_pay_google_onrecheck"),

    GOOGLE_PAY_OWNER_ITERM("google_pay_owner_iterm", "google_pay_owner_iterm"),


    /*********xsolla*******************/
    XSOLLA_PAY_BEFORE("xsolla_pay_before", "xsolla_pay_before");


    /**
     * Both fields are set once by the constructor and read only through the two getters below.
     */
    String mEventId;
    String mEventContent;

    DotEvent(String mEventId, String mEventContent) {
        this.mEventId = mEventId;
        this.mEventContent = mEventContent;
    }


    /**
     * Becomes the event_id member of the body and is part of the signed text.
     */
    public String getEventId() {
        return mEventId;
    }

    /**
     * Becomes the event_content member, which is also signed and is the text logged when a request
     * fails.
     */
    public String getEventContent() {
        return mEventContent;
    }
}
