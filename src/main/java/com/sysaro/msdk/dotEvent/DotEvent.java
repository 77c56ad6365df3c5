package com.sysaro.msdk.dotEvent;

/**
 * Every constant carries an event id and an event content, and both are the constant's own name in
 * lower case, so LAUNCH_GAME sends "launch_game" twice. DotEventSend puts them in the "event_id"
 * and "event_content" fields, and both fields are part of the signed key list.
 */
public enum DotEvent {

    /**
     * The strings are literals, not name(), so renaming a constant leaves the sent values
     * unchanged, while editing a literal changes what the server receives. toLowerCase() without a
     * Locale follows the default locale when the enum is first loaded.
     */
    LAUNCH_GAME("LAUNCH_GAME".toLowerCase(), "LAUNCH_GAME".toLowerCase()),
    UPDATE_START("UPDATE_START".toLowerCase(), "UPDATE_START".toLowerCase()),
    UPDATE_END("UPDATE_END".toLowerCase(), "UPDATE_END".toLowerCase()),

    /***********通行证***************/
    PASSPORT("PASSPORT".toLowerCase(), "PASSPORT".toLowerCase()),

    REGISTER_ONE_KEY("REGISTER_ONE_KEY".toLowerCase(), "REGISTER_ONE_KEY".toLowerCase()),

    REGISTER_QUICK_KEY("REGISTER_QUICK_KEY".toLowerCase(), "REGISTER_QUICK_KEY".toLowerCase()),

    REGISTER_ACCOUNT("REGISTER_ACCOUNT".toLowerCase(), "REGISTER_ACCOUNT".toLowerCase()),

    REGISTER_QQ_LOGIN("REGISTER_QQ_LOGIN".toLowerCase(), "REGISTER_QQ_LOGIN".toLowerCase()),

    REGISTER_WECHAT("REGISTER_WECHAT".toLowerCase(), "REGISTER_WECHAT".toLowerCase()),

    REGISTER_APPLE("REGISTER_APPLE".toLowerCase(), "REGISTER_APPLE".toLowerCase()),

    REGISTER_DMM("REGISTER_DMM".toLowerCase(), "REGISTER_DMM".toLowerCase()),

    REGISTER_GOOGLE("REGISTER_GOOGLE".toLowerCase(), "REGISTER_GOOGLE".toLowerCase()),

    REGISTER_KAKAO("REGISTER_KAKAO".toLowerCase(), "REGISTER_KAKAO".toLowerCase()),

    REGISTER_NAVER("REGISTER_NAVER".toLowerCase(), "REGISTER_NAVER".toLowerCase()),

    REGISTER_FACEBOOK("REGISTER_FACEBOOK".toLowerCase(), "REGISTER_FACEBOOK".toLowerCase()),

    GUEST_BIND_PHONE("GUEST_BIND_PHONE".toLowerCase(), "GUEST_BIND_PHONE".toLowerCase()),

    REGISTER_LINE("REGISTER_LINE".toLowerCase(), "REGISTER_LINE".toLowerCase()),

    REGISTER_GUEST("REGISTER_GUEST".toLowerCase(), "REGISTER_GUEST".toLowerCase()),

    LOGIN_ONE_KEY("LOGIN_ONE_KEY".toLowerCase(), "LOGIN_ONE_KEY".toLowerCase()),

    LOGIN_QUICK_KEY("LOGIN_QUICK_KEY".toLowerCase(), "LOGIN_QUICK_KEY".toLowerCase()),

    LOGIN_ACCOUNT("LOGIN_ACCOUNT".toLowerCase(), "LOGIN_ACCOUNT".toLowerCase()),

    LOGIN_QQ_LOGIN("LOGIN_QQ_LOGIN".toLowerCase(), "LOGIN_QQ_LOGIN".toLowerCase()),

    LOGIN_WECHAT("LOGIN_WECHAT".toLowerCase(), "LOGIN_WECHAT".toLowerCase()),

    LOGIN_APPLE("LOGIN_APPLE".toLowerCase(), "LOGIN_APPLE".toLowerCase()),

    LOGIN_DMM("LOGIN_DMM".toLowerCase(), "LOGIN_DMM".toLowerCase()),

    LOGIN_GOOGLE("LOGIN_GOOGLE".toLowerCase(), "LOGIN_GOOGLE".toLowerCase()),

    LOGIN_KAKAO("LOGIN_KAKAO".toLowerCase(), "LOGIN_KAKAO".toLowerCase()),

    LOGIN_NAVER("LOGIN_NAVER".toLowerCase(), "LOGIN_NAVER".toLowerCase()),

    LOGIN_FACEBOOK("LOGIN_FACEBOOK".toLowerCase(), "LOGIN_FACEBOOK".toLowerCase()),

    LOGIN_ACCESSTOKEN("LOGIN_ACCESSTOKEN".toLowerCase(), "LOGIN_ACCESSTOKEN".toLowerCase()),

    LOGIN_LINE("LOGIN_LINE".toLowerCase(), "LOGIN_LINE".toLowerCase()),

    LOGIN_GUEST("LOGIN_GUEST".toLowerCase(), "LOGIN_GUEST".toLowerCase()),

    SEND_CODE_QUICK_LOGIN("SEND_CODE_QUICK_LOGIN".toLowerCase(), "SEND_CODE_QUICK_LOGIN".toLowerCase()),

    SEND_CODE_ACCOUNT_REGISTER("SEND_CODE_ACCOUNT_REGISTER".toLowerCase(), "SEND_CODE_ACCOUNT_REGISTER".toLowerCase()),

    SEND_CODE_ACCOUNT_PASSWORD_RESET("SEND_CODE_ACCOUNT_PASSWORD_RESET".toLowerCase(), "SEND_CODE_ACCOUNT_PASSWORD_RESET".toLowerCase()),

    SEND_CODE_BIND_PHONE("SEND_CODE_BIND_PHONE".toLowerCase(), "SEND_CODE_BIND_PHONE".toLowerCase()),

    VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET("VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET".toLowerCase(), "VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET".toLowerCase()),

    VERIFY_CODE_SUCCESS_BIND_PHONE("VERIFY_CODE_SUCCESS_BIND_PHONE".toLowerCase(), "VERIFY_CODE_SUCCESS_BIND_PHONE".toLowerCase()),

    LOADING_START("LOADING_START".toLowerCase(), "LOADING_START".toLowerCase()),

    ENTER_GAME("ENTER_GAME".toLowerCase(), "ENTER_GAME".toLowerCase()),


    /**************google**********************/
    GOOGLE_PAY_ERROR("GOOGLE_PAY_ERROR".toLowerCase(), "GOOGLE_PAY_ERROR".toLowerCase()),

    GOOGLE_PAY_CANCEL("GOOGLE_PAY_CANCEL".toLowerCase(), "GOOGLE_PAY_CANCEL".toLowerCase()),

    GOOGLE_PAY_LAUNCH("GOOGLE_PAY_LAUNCH".toLowerCase(), "GOOGLE_PAY_LAUNCH".toLowerCase()),

    GOOGLE_PAY_CONSUME_SUCCESS("GOOGLE_PAY_CONSUME_SUCCESS".toLowerCase(), "GOOGLE_PAY_CONSUME_SUCCESS".toLowerCase()),

    GOOGLE_PAY_SETUP_SUCCESS("GOOGLE_PAY_SETUP_SUCCESS".toLowerCase(), "GOOGLE_PAY_SETUP_SUCCESS".toLowerCase()),

    GOOGLE_PAY_GOOGLE_RETURN("GOOGLE_PAY_GOOGLE_RETURN".toLowerCase(), "GOOGLE_PAY_GOOGLE_RETURN".toLowerCase()),

    GOOGLE_PAY_GOOGLE_ONRECHECK("GOOGLE_PAY_GOOGLE_ONRECHECK".toLowerCase(), "GOOGLE_PAY_GOOGLE_ONRECHECK".toLowerCase()),

    GOOGLE_PAY_OWNER_ITERM("GOOGLE_PAY_OWNER_ITERM".toLowerCase(), "GOOGLE_PAY_OWNER_ITERM".toLowerCase()),


    /*********xsolla*******************/
    XSOLLA_PAY_BEFORE("XSOLLA_PAY_BEFORE".toLowerCase(), "XSOLLA_PAY_BEFORE".toLowerCase());


    /**
     * Package-private and assigned only in the constructor. DotEventSend reads them only through
     * the getters.
     */
    String mEventId;
    String mEventContent;

    /**
     * The id comes first, then the content. Every constant here passes the same text for both.
     */
    DotEvent(String mEventId, String mEventContent) {
        this.mEventId = mEventId;
        this.mEventContent = mEventContent;
    }


    public String getEventId() {
        return mEventId;
    }

    public String getEventContent() {
        return mEventContent;
    }
}
