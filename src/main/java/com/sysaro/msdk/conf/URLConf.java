package com.sysaro.msdk.conf;

import android.content.Context;

import com.sysaro.msdk.util.ConfigUtils;

/**
 * The SDK server's endpoints. A full URL is the base address (manifest meta-data "ft_server_url",
 * read at each use) + {@link SYSAROInfo#SDK_VERSION} + "/" + the behaviour's relative path.
 */
public class URLConf {

    public static final String SERVER_URL_KEY = "ft_server_url";

    public interface Behaviour {
        /** Relative path under the versioned base address. */
        String getBaseUrl();

        /** Distinct per behaviour, e.g. "AccountURL.USER_LOGIN_request". */
        default String getRequestObserverName() {
            return getClass().getSimpleName() + "." + this + "_request";
        }

        default String getReceiveObserverName() {
            return getClass().getSimpleName() + "." + this + "_receive";
        }

        /** true: the captcha runs before the request is sent. */
        default boolean isValidate() {
            return false;
        }

        /** true: a request that failed on the network is sent again every second. */
        default boolean isCycle() {
            return false;
        }

        /** String-resource name of the network error tip, or "" for the default tip. */
        default String getErrorTips() {
            return "";
        }
    }

    public static String getUrl(Context context, Behaviour behaviour) {
        return ConfigUtils.getMetaData(context, SERVER_URL_KEY) + SYSAROInfo.SDK_VERSION + "/" + behaviour.getBaseUrl();
    }

    public enum CommonURL implements Behaviour {
        DEVICE_ACTIVATE("device/activate"),
        APP_CONFIG("app/config"),
        APP_QUERY("app/query"),
        USER_SENDER_VERIFY_CODE("user/send_verify_code");

        private final String baseUrl;

        CommonURL(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public enum AccountURL implements Behaviour {
        REVOCATION_UNREGISTER("user/del_user_cancel"),
        SET_GAME_ROLE("user/set_game_role"),
        USER_VERIFY_TOKEN("user/verify_token"),
        USER_GET_USER_BY_UDID("user/guest_login"),
        USER_GET_ACCOUNT_USER_BY_UDID("user/account_by_udid"),
        USER_LOGIN("login/account"),
        USER_FACEBOOK_LOGIN("login/facebook"),
        USER_FACEBOOK_BIND("bind/facebook"),
        USER_GOOGLE_LOGIN("login/google"),
        USER_GOOGLE_BIND("bind/google"),
        USER_LINE_LOGIN("login/line"),
        USER_LINE_BIND("bind/line"),
        USER_APPLE_LOGIN("login/apple"),
        USER_APPLE_BIND("bind/apple"),
        USER_KAKAO_LOGIN("login/kakao"),
        USE_NAVER_LOGIN("login/naver"),
        USER_FORGET_PASSWORD_VERIFY_CODE("user/forget_password_code"),
        USER_FORGET_PASSWORD("user/forget_password"),
        USER_FORGET_PASSWORD_MODIFY("user/forget_password_modify");

        private final String baseUrl;

        AccountURL(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }

        /** The account login, where a person types credentials, runs the captcha first. */
        @Override
        public boolean isValidate() {
            return this == USER_LOGIN;
        }
    }

    public enum PayURL implements Behaviour {
        PAY_GOOGLE_ORDER("pay/google_order"),
        PAY_GOOGLE_RETURN("pay/google_return"),
        GOOGLE_SUBSCRIPTION_RETURN("pay/google_subscription_return"),
        PAY_CLOSE("pay/close");

        private final String baseUrl;

        PayURL(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public enum DotURL implements Behaviour {
        EVENT_DOT("event/dot");

        private final String baseUrl;

        DotURL(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public enum IdentityURL implements Behaviour {
        IDENTITY_JAPAN("identity/japan");

        private final String baseUrl;

        IdentityURL(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
