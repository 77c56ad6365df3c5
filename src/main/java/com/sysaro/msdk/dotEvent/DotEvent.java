package com.sysaro.msdk.dotEvent;

import java.util.Locale;

/**
 * Every constant carries an event id and an event content, and both are the constant's own name in
 * lower case, so LAUNCH_GAME sends "launch_game" twice. DotEventSend puts them in the "event_id"
 * and "event_content" fields, and both fields are part of the signed key list.
 */
public enum DotEvent {

    /**
     * The strings are literals, not name(), so renaming a constant leaves the sent values
     * unchanged, while editing a literal changes what the server receives. Locale.ROOT keeps them
     * the same whatever the device's locale.
     */
    LAUNCH_GAME("LAUNCH_GAME".toLowerCase(Locale.ROOT), "LAUNCH_GAME".toLowerCase(Locale.ROOT)),
    UPDATE_START("UPDATE_START".toLowerCase(Locale.ROOT), "UPDATE_START".toLowerCase(Locale.ROOT)),
    UPDATE_END("UPDATE_END".toLowerCase(Locale.ROOT), "UPDATE_END".toLowerCase(Locale.ROOT)),

    /***********通行证***************/
    PASSPORT("PASSPORT".toLowerCase(Locale.ROOT), "PASSPORT".toLowerCase(Locale.ROOT)),

    REGISTER_ONE_KEY("REGISTER_ONE_KEY".toLowerCase(Locale.ROOT), "REGISTER_ONE_KEY".toLowerCase(Locale.ROOT)),

    REGISTER_QUICK_KEY("REGISTER_QUICK_KEY".toLowerCase(Locale.ROOT), "REGISTER_QUICK_KEY".toLowerCase(Locale.ROOT)),

    REGISTER_ACCOUNT("REGISTER_ACCOUNT".toLowerCase(Locale.ROOT), "REGISTER_ACCOUNT".toLowerCase(Locale.ROOT)),

    REGISTER_QQ_LOGIN("REGISTER_QQ_LOGIN".toLowerCase(Locale.ROOT), "REGISTER_QQ_LOGIN".toLowerCase(Locale.ROOT)),

    REGISTER_WECHAT("REGISTER_WECHAT".toLowerCase(Locale.ROOT), "REGISTER_WECHAT".toLowerCase(Locale.ROOT)),

    REGISTER_APPLE("REGISTER_APPLE".toLowerCase(Locale.ROOT), "REGISTER_APPLE".toLowerCase(Locale.ROOT)),

    REGISTER_DMM("REGISTER_DMM".toLowerCase(Locale.ROOT), "REGISTER_DMM".toLowerCase(Locale.ROOT)),

    REGISTER_GOOGLE("REGISTER_GOOGLE".toLowerCase(Locale.ROOT), "REGISTER_GOOGLE".toLowerCase(Locale.ROOT)),

    REGISTER_KAKAO("REGISTER_KAKAO".toLowerCase(Locale.ROOT), "REGISTER_KAKAO".toLowerCase(Locale.ROOT)),

    REGISTER_NAVER("REGISTER_NAVER".toLowerCase(Locale.ROOT), "REGISTER_NAVER".toLowerCase(Locale.ROOT)),

    REGISTER_FACEBOOK("REGISTER_FACEBOOK".toLowerCase(Locale.ROOT), "REGISTER_FACEBOOK".toLowerCase(Locale.ROOT)),

    GUEST_BIND_PHONE("GUEST_BIND_PHONE".toLowerCase(Locale.ROOT), "GUEST_BIND_PHONE".toLowerCase(Locale.ROOT)),

    REGISTER_LINE("REGISTER_LINE".toLowerCase(Locale.ROOT), "REGISTER_LINE".toLowerCase(Locale.ROOT)),

    REGISTER_GUEST("REGISTER_GUEST".toLowerCase(Locale.ROOT), "REGISTER_GUEST".toLowerCase(Locale.ROOT)),

    LOGIN_ONE_KEY("LOGIN_ONE_KEY".toLowerCase(Locale.ROOT), "LOGIN_ONE_KEY".toLowerCase(Locale.ROOT)),

    LOGIN_QUICK_KEY("LOGIN_QUICK_KEY".toLowerCase(Locale.ROOT), "LOGIN_QUICK_KEY".toLowerCase(Locale.ROOT)),

    LOGIN_ACCOUNT("LOGIN_ACCOUNT".toLowerCase(Locale.ROOT), "LOGIN_ACCOUNT".toLowerCase(Locale.ROOT)),

    LOGIN_QQ_LOGIN("LOGIN_QQ_LOGIN".toLowerCase(Locale.ROOT), "LOGIN_QQ_LOGIN".toLowerCase(Locale.ROOT)),

    LOGIN_WECHAT("LOGIN_WECHAT".toLowerCase(Locale.ROOT), "LOGIN_WECHAT".toLowerCase(Locale.ROOT)),

    LOGIN_APPLE("LOGIN_APPLE".toLowerCase(Locale.ROOT), "LOGIN_APPLE".toLowerCase(Locale.ROOT)),

    LOGIN_DMM("LOGIN_DMM".toLowerCase(Locale.ROOT), "LOGIN_DMM".toLowerCase(Locale.ROOT)),

    LOGIN_GOOGLE("LOGIN_GOOGLE".toLowerCase(Locale.ROOT), "LOGIN_GOOGLE".toLowerCase(Locale.ROOT)),

    LOGIN_KAKAO("LOGIN_KAKAO".toLowerCase(Locale.ROOT), "LOGIN_KAKAO".toLowerCase(Locale.ROOT)),

    LOGIN_NAVER("LOGIN_NAVER".toLowerCase(Locale.ROOT), "LOGIN_NAVER".toLowerCase(Locale.ROOT)),

    LOGIN_FACEBOOK("LOGIN_FACEBOOK".toLowerCase(Locale.ROOT), "LOGIN_FACEBOOK".toLowerCase(Locale.ROOT)),

    LOGIN_ACCESSTOKEN("LOGIN_ACCESSTOKEN".toLowerCase(Locale.ROOT), "LOGIN_ACCESSTOKEN".toLowerCase(Locale.ROOT)),

    LOGIN_LINE("LOGIN_LINE".toLowerCase(Locale.ROOT), "LOGIN_LINE".toLowerCase(Locale.ROOT)),

    LOGIN_GUEST("LOGIN_GUEST".toLowerCase(Locale.ROOT), "LOGIN_GUEST".toLowerCase(Locale.ROOT)),

    SEND_CODE_QUICK_LOGIN("SEND_CODE_QUICK_LOGIN".toLowerCase(Locale.ROOT), "SEND_CODE_QUICK_LOGIN".toLowerCase(Locale.ROOT)),

    SEND_CODE_ACCOUNT_REGISTER("SEND_CODE_ACCOUNT_REGISTER".toLowerCase(Locale.ROOT), "SEND_CODE_ACCOUNT_REGISTER".toLowerCase(Locale.ROOT)),

    SEND_CODE_ACCOUNT_PASSWORD_RESET("SEND_CODE_ACCOUNT_PASSWORD_RESET".toLowerCase(Locale.ROOT), "SEND_CODE_ACCOUNT_PASSWORD_RESET".toLowerCase(Locale.ROOT)),

    SEND_CODE_BIND_PHONE("SEND_CODE_BIND_PHONE".toLowerCase(Locale.ROOT), "SEND_CODE_BIND_PHONE".toLowerCase(Locale.ROOT)),

    VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET("VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET".toLowerCase(Locale.ROOT), "VERIFY_CODE_SUCCESS_ACCOUNT_PASSWORD_RESET".toLowerCase(Locale.ROOT)),

    VERIFY_CODE_SUCCESS_BIND_PHONE("VERIFY_CODE_SUCCESS_BIND_PHONE".toLowerCase(Locale.ROOT), "VERIFY_CODE_SUCCESS_BIND_PHONE".toLowerCase(Locale.ROOT)),

    LOADING_START("LOADING_START".toLowerCase(Locale.ROOT), "LOADING_START".toLowerCase(Locale.ROOT)),

    ENTER_GAME("ENTER_GAME".toLowerCase(Locale.ROOT), "ENTER_GAME".toLowerCase(Locale.ROOT)),


    /**************google**********************/
    GOOGLE_PAY_ERROR("GOOGLE_PAY_ERROR".toLowerCase(Locale.ROOT), "GOOGLE_PAY_ERROR".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_CANCEL("GOOGLE_PAY_CANCEL".toLowerCase(Locale.ROOT), "GOOGLE_PAY_CANCEL".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_LAUNCH("GOOGLE_PAY_LAUNCH".toLowerCase(Locale.ROOT), "GOOGLE_PAY_LAUNCH".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_CONSUME_SUCCESS("GOOGLE_PAY_CONSUME_SUCCESS".toLowerCase(Locale.ROOT), "GOOGLE_PAY_CONSUME_SUCCESS".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_SETUP_SUCCESS("GOOGLE_PAY_SETUP_SUCCESS".toLowerCase(Locale.ROOT), "GOOGLE_PAY_SETUP_SUCCESS".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_GOOGLE_RETURN("GOOGLE_PAY_GOOGLE_RETURN".toLowerCase(Locale.ROOT), "GOOGLE_PAY_GOOGLE_RETURN".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_GOOGLE_ONRECHECK("GOOGLE_PAY_GOOGLE_ONRECHECK".toLowerCase(Locale.ROOT), "GOOGLE_PAY_GOOGLE_ONRECHECK".toLowerCase(Locale.ROOT)),

    GOOGLE_PAY_OWNER_ITEM("GOOGLE_PAY_OWNER_ITERM".toLowerCase(Locale.ROOT), "GOOGLE_PAY_OWNER_ITERM".toLowerCase(Locale.ROOT)),


    /*********xsolla*******************/
    XSOLLA_PAY_BEFORE("XSOLLA_PAY_BEFORE".toLowerCase(Locale.ROOT), "XSOLLA_PAY_BEFORE".toLowerCase(Locale.ROOT));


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
