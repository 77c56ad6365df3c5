/*
 * Builds the Apple Sign In authorization URL and turns the callback URL's fragment into a login or
 * bind request. The request is sent as a Signal through ObserverManager. The singleton holds
 * shared state: the base URL, computed once when the instance is created, the nonce from the
 * latest getLoginUrl call, and the Login or Bind mode. The expected call order is setAppleType,
 * then getLoginUrl, then dealWithApple with the callback URL. autoLoginApple replays a stored
 * token silently while its expiration lies in the future, and logoutApple forces that expiration
 * into the past.
 */
package com.sysaro.msdk.thirdSdk.apple;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.SYSAROInfo;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppleLoginManager {

    /**
     * Created lazily by getInstance with no locking, so concurrent first calls could each build an
     * instance.
     */
    static AppleLoginManager appleLoginManager;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static AppleLoginManager getInstance() {
        if (appleLoginManager == null) {
            appleLoginManager = new AppleLoginManager();
        }
        return appleLoginManager;
    }

    public enum AppleType{
        Login, // 登录
        Bind // 绑定
    }

    /**
     * Evaluated once, when the singleton is constructed, so the client_id comes from the app
     * config loaded at that moment; later config changes are not picked up.
     */
    String mConstantUrl = getConstantUrl();
    /**
     * Overwritten by every getLoginUrl call, so dealWithApple always sends the nonce of the most
     * recent login URL.
     */
    String mNonce;
    AppleType currentType;

    // 获取Apple登录的一些constant
    public String getConstantUrl() {
        try {
            // When no Apple login way is configured, client_id is simply left out of the URL.
            Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE);
            // HashMap gives no fixed parameter order, so the query order may differ from insertion
            // order. Values are appended without encoding, which is why RESPONSE_TYPE and SCOPE
            // already carry %20.
            Map<String, String> params = new HashMap<>();
            params.put("response_type", AppConstants.RESPONSE_TYPE);
            params.put("v", AppConstants.VERSION);
            params.put("scope", AppConstants.SCOPE);
            params.put("state", AppConstants.STATE);
            params.put("redirect_uri", AppConstants.REDIRECT_URI);
            params.put("response_mode", AppConstants.RESPONSE_MODE);
            if (null != way) {
                params.put("client_id", way.getConfig().getClientId());
            }
            StringBuffer result = new StringBuffer(AppConstants.AUTHURL + "?");

            /** 迭代器遍历方式 */
            Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                result.append(String.format("%s=%s&", entry.getKey(),
                        entry.getValue()));
            }
            // Every entry adds a trailing '&', and params always holds at least six entries, so
            // dropping the last character removes exactly that separator, e.g.
            // "…?v=1.5.4&state=DE&" becomes "…?v=1.5.4&state=DE".
            return result.subSequence(0, result.length() - 1).toString();
        } catch (Exception e){
            DotEventSend.customEvent(Json.object().set("event_id", "sdk_error").set("event_content", "AppleLoginManager =>"+e.toString()).toString());
            // On any failure an sdk_error event is logged and the empty string returned, so
            // getLoginUrl would then produce just "&nonce=…".
            return "";
        }

    }

    public String getLoginUrl() {
        // The nonce is a fresh 16-character string on each call; the same value is later sent with
        // the id_token so the server can match it.
        mNonce = getRandomValue(16);
        return mConstantUrl + "&nonce=" + mNonce;
    }

    public String getNonce() {
        return mNonce;
    }

    public void setAppleType(AppleType type) {
        currentType = type;
    }

    public AppleType getAppleType() {
        return currentType;
    }

    /**
     * Does nothing until setAppleType has chosen Login or Bind. The url must contain CALL_BACK_URL
     * followed by '#', or getUrlValues cannot parse it.
     */
    public void dealWithApple(GameCenterActivity activity, String url) throws UnsupportedEncodingException {
        if (null == currentType) {
            return;
        }

        // Keys and values come back still percent-encoded; only nickname is decoded below.
        Map<String, String> params = getUrlValues(url);
        if (params.containsKey("error")) {
            String error = params.get("error");
            // A user cancel is handled per mode. Bind shows a toast and returns to the main web
            // view, and Login shows a toast and closes the activity. Both log the same quit event.
            // Any other error only logs a web-error event and leaves the screen as it is.
            if (error.equals("user_cancelled_authorize")) {
                if (currentType.equals(AppleType.Bind)) {
                    SOToastUtil.toastShow(activity, SOCommonUtil.getRes4StrChar(activity, "ft_tip_apple_bind_cancel"));
                    activity.switchToMainWebView();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("_way_", SOCommonUtil.getRes4StrChar(activity, "ft_account_login"));
                    map.put("_app_", "apple");
                    SOToastUtil.toastShow(activity, SOStringUtil.stringResStrFormat("ft_app_authorized_interrupt", map));
                    activity.finish();
                }
                DotEventSend.customEvent(Json.object().set("event_id", "apple_login_error").add("event_content", "apple_login_operate_quit").toString());
            } else {
                DotEventSend.customEvent(Json.object().set("event_id", "apple_login_error").add("event_content", "apple_login_web_error").toString());
            }
            return;
        }

        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE);
        if (currentType.equals(AppleType.Login)) {
            // Login closes the web screen before dispatching, while Bind below keeps it open and
            // includes the activity's csrf token.
            activity.finish();

            JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
            jsonObject.set("token", params.get("id_token"))
                    .set("nonce", getNonce())
                    .set("silence", 0)
                    .set("token_expiration_time", String.valueOf(System.currentTimeMillis()/1000 + 60*60*24))
                    .set("login_way_id", way.getId());
            if (params.get("nickname") != null) {
                jsonObject.set("nickname", URLDecoder.decode(params.get("nickname"), "utf-8"));
            }

            ObserverManager.getInstance().DispatchObservers(new Signal(URLConf.AccountURL.USER_APPLE_LOGIN.getRequestObserverName(), jsonObject));
        } else if (currentType.equals(AppleType.Bind)) {
            JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
            jsonObject.set("token", params.get("id_token"))
                    .set("nonce", getNonce())
                    .set("csrf_token", activity.mCsrfToken)
                    .set("token_expiration_time", String.valueOf(System.currentTimeMillis()/1000 + 60*60*24))
                    .set("login_way_id", way.getId());
            if (params.get("nickname") != null) {
                jsonObject.set("nickname", URLDecoder.decode(params.get("nickname"), "utf-8"));
            }

            ObserverManager.getInstance().DispatchObservers(new Signal(URLConf.AccountURL.USER_APPLE_BIND.getRequestObserverName(), jsonObject));
        }
    }

    /**
     * Re-sends the stored Apple id_token and nonce with silence 1 while the stored expiration is
     * in the future. Otherwise it opens the multi-login view. For example, a stored "87400"
     * becomes 87,400,000 ms and is compared to currentTimeMillis.
     */
    public void autoLoginApple() {
        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE);

        UserEntity userEntity =  FTUtil.getZeroUserEntity();
        JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
        String tokenExpirationTime = userEntity.getTokenExpirationTime();
        if (tokenExpirationTime != null && !tokenExpirationTime.isEmpty()) {
            // A non-numeric stored value makes Long.valueOf throw NumberFormatException.
            long expirationTime = Long.valueOf(tokenExpirationTime)* 1000L;
            if (System.currentTimeMillis() > expirationTime) {
                SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
            } else {
                jsonObject.set("token", userEntity.getIdToken())
                        .set("nonce", userEntity.getNonce())
                        .set("silence", 1)
                        .set("token_expiration_time", userEntity.getTokenExpirationTime())
                        .set("login_way_id", way.getId());

                // Uses the DispatchObservers overload that takes the observer name and payload
                // directly instead of a Signal.
                ObserverManager.getInstance().DispatchObservers(URLConf.AccountURL.USER_APPLE_LOGIN.getRequestObserverName(), jsonObject);
            }
        } else {
            SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
        }
    }

    /**
     * Does not delete anything: each Apple-login account's expiration is set to "0", so
     * autoLoginApple sees it as expired and shows the login view.
     */
    public void logoutApple() {
        List<UserEntity> userEntityList = FTUtil.getUserEntityList();
        if (userEntityList.size() > 0) {
            for (UserEntity entity : userEntityList) {
                String way = entity.getLoginWay();
                if (way != null && way.equals(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLogWay())) {
                    entity.setTokenExpirationTime("0");

                }
            }
        }
    }

    public Map<String, String> getUrlValues(String url) {
        String fragment = null;
        Map<String, String> result = new HashMap<>();

        // The character class [\S|\s] matches any character, so group 1 runs from after '#' to the
        // end of the URL; the loop keeps the last match found.
        Pattern p = Pattern.compile(AppConstants.CALL_BACK_URL + "#([\\S|\\s]+)");
        Matcher m = p.matcher(url);
        while (m.find()) {
            fragment = m.group(1);
        }

        String[] items = fragment.split("&");
        for (String item : items) {
            // The key is word characters and the value takes the rest greedily, so "a=b=c" gives
            // key "a" and value "b=c". Items without '=' are skipped, and a repeated key keeps its
            // last value.
            Pattern elePattern = Pattern.compile("([\\w]+)=([\\S|\\s]+)");
            Matcher eleMatcher = elePattern.matcher(item);
            while (eleMatcher.find()) {
                result.put(eleMatcher.group(1), eleMatcher.group(2));
            }
        }

        return result;
    }

    /**
     * 生成指定长度的随机字符串，每个字符为数字 0-9 或字母 a-f
     */
    public static String getRandomValue(int count) {
        String value = new String();
        char c;
        int flag;
        for (int i = 0 ; i < count ; ++i) {
            // flag is 0 or 1 with equal chance. Each digit therefore appears with probability
            // 1/20, and each letter a to f with probability 1/12.
            flag = (int) (RANDOM.nextDouble() * 2);
            switch (flag) {
                case 0:
                    c = (char) (RANDOM.nextDouble() * 10 + 48);
                    break;
                case 1:
                    c = (char) (RANDOM.nextDouble() * 6 + 'a');
                    break;
                default:
                    c = 0;
            }
            value = value + c;
        }
        return value;
    }

    /**
     * Values are inserted into the query unencoded by getConstantUrl, so they must already be
     * URL-safe.
     */
    static public class AppConstants {
        public static final String VERSION = "1.5.4";						//联盟业务版本号
        public static final String CALL_BACK_URL = "https://www.apple-login-callback.example/";		//回调地址，应于Service ID的设置保持一致。
        public static final String AUTHURL = "https://appleid.apple.com/auth/authorize";
        public static final String RESPONSE_TYPE = "code%20id_token";
        public static final String SCOPE = "name%20email";
        public static final String STATE = "DE";
        public static final String REDIRECT_URI = "https://passport-api.sdk-vendor.example/" + SYSAROInfo.SDK_VERSION + "/login/apple_redirect";
        public static final String RESPONSE_MODE = "form_post";
    }

    /**
     * Plain case-sensitive prefix test against CALL_BACK_URL, with no parsing of the rest of the
     * URL.
     */
    public boolean isStartHttps(String url){
        return url.startsWith(AppConstants.CALL_BACK_URL);
    }
}
