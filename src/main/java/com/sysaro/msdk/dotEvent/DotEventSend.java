/*
 * Builds and sends signed analytics event reports. Callers pass a DotEvent, a JSON string, or
 * both, and all of them end in the private customEvent(JsonObject). That method fills in device,
 * app, user and channel fields, signs the body with getSign and posts it asynchronously. The
 * sorted key list used for signing is built lazily and kept in a static field shared by every
 * call.
 */
package com.sysaro.msdk.dotEvent;

import android.util.Log;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.FTApplication;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.util.ConfigUtils;
import com.sysaro.msdk.util.FTUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.string.SOStringUtil;

public class DotEventSend {

    static JsonObject mJsonObject;

    /**
     * Cache for getSortArray: null until the first signature, then the sorted key list reused by
     * every later call.
     */
    static String[] sortArray;

    /**
     * Appended after the last key=value pair, so the server must use the same value to check a
     * signature.
     */
    static String SALT = "YOUR_EVENT_SIGN_SALT";

    /**
     * Builds the fixed key list once and bubble-sorts it in ascending String.compareTo order,
     * which gives android_id, app_version, channel, event_content, event_id, …, user_id, version.
     * Only these keys count toward the signature.
     */
    public static String[] getSortArray() {
        if (sortArray == null) {
            sortArray = new String[]{"user_id", "player_id", "open_id", "server", "udid", "idfa", "os_version", "app_version", "version"
                    , "channel", "merchant", "player_create_time", "event_time", "game_uuid", "imei", "player_level"
                    , "android_id", "platform", "network", "event_content", "event_id"};
            int n = sortArray.length;
            for (int i = 0; i < n - 1; i++) {
                for (int j = 0; j < n - i - 1; j++) {
                    if (sortArray[j].compareTo(sortArray[j + 1]) > 0) {
                        String temp = sortArray[j];
                        sortArray[j] = sortArray[j + 1];
                        sortArray[j + 1] = temp;
                    }
                }
            }
        }
        return sortArray;
    }

    /**
     * Walks the sorted keys and writes "key=value&" for each one. A missing key, a JSON null or
     * any non-string, non-number value writes "key=&", and numbers go through asInt. For a body
     * holding only event_id "launch_game", the text starts
     * "android_id=&app_version=&…&event_id=launch_game&…" and ends with the salt before it is
     * MD5-hashed.
     */
    public static String getSign(JsonObject jsonObject) {
        String[] sortNames = getSortArray();
        StringBuffer sb = new StringBuffer();
        for (String key : sortNames) {
            JsonValue jsonValue = jsonObject.get(key);
            if (jsonValue == null) {
                sb.append(key).append("=").append("&");
            } else if (jsonValue.isNull()) {
                sb.append(key).append("=").append("&");
            } else if (jsonValue.isString()) {
                sb.append(key).append("=").append(jsonValue.asString()).append("&");
            } else if (jsonValue.isNumber()) {
                sb.append(key).append("=").append(String.valueOf(jsonValue.asInt())).append("&");
            } else {
                sb.append(key).append("=").append("&");
            }
        }
        sb.append(SALT);
        return SOStringUtil.Md5(sb.toString());
    }


    /** A member as text: a string as it is, a number as written, a missing member as "". */
    private static String getText(JsonObject jsonObject, String name) {
        JsonValue value = jsonObject.get(name);
        // A member holding JSON null is not missing, so it comes back as the text "null".
        return value == null ? "" : value.isString() ? value.asString() : value.toString();
    }

    /**
     * The string must parse as a JSON object; malformed text or a JSON array makes the parser
     * throw before anything is sent.
     */
    public static void customEvent(String jsonString) {
        customEvent(Json.parse(jsonString).asObject());
    }

    /**
     * Changes the caller's object in place, then signs and posts it, so the object already holds
     * the final body when the callbacks read it.
     */
    private static void customEvent(JsonObject jsonObject) {

        SODeviceEntity deviceEntity = FTUtil.getDeviceEntity();

        // Maps the device's network label to a numeric code, for example "4g" becomes "3" and
        // "wifi" becomes "5". Any other label keeps the default "6".
        String networkType = "6";
        switch (deviceEntity.getNetwork()) {
            case "2g":
                networkType = "1";
                break;
            case "3g":
                networkType = "2";
                break;
            case "4g":
                networkType = "3";
                break;
            case "5g":
                networkType = "4";
                break;
            case "wifi":
                networkType = "5";
                break;
            case "其它":
            default:
                break;
        }

        // If the package lookup fails, the version stays "" and the event is still sent.
        String appVersionName = "";
        try {
            appVersionName = SYSARO.getInstance().getRootActivity().getPackageManager().
                    getPackageInfo(SYSARO.getInstance().getRootActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        String openid = FTUtil.getZeroUserEntity() == null ? "" : FTUtil.getZeroUserEntity().getOpenId();
        AppConfigEntity entity = FTUtil.getAppConfigEntity();
        String defGameUuid = ConfigUtils.getMetaData(FTApplication.getInstance(), "game_uuid");
        // Uses the app config's game id unless the config is absent or its id is empty, and in
        // those cases falls back to the game_uuid manifest meta-data.
        String gameUuid = entity == null ? defGameUuid : entity.getGameUuid();
        if(gameUuid.isEmpty()){
            gameUuid = defGameUuid;
        }
        //判断渠道号是否有返还 (如果有则使用返还的渠道号）
        String openChannel = FTUtil.getChannelId();
        // A missing channel or "0" from FTUtil means there is none, so the caller's own channel
        // member is used, or "" if there is none.
        if (openChannel == null || openChannel.equals("0")) {
            openChannel = getText(jsonObject, "channel");
        }
        //设置公共参数
        jsonObject
                .set("event_time", String.valueOf(System.currentTimeMillis() / 1000L))
                .set("player_create_time", getText(jsonObject, "player_create_time"))
                .set("player_id", getText(jsonObject, "player_id"))
                .set("player_level", getText(jsonObject, "player_level"))
                .set("version", getText(jsonObject, "version"))
                .set("os_version", deviceEntity.getOSVersionName())
                .set("platform", "2")
                .set("merchant", deviceEntity.getMerchant())
                .set("android_id", deviceEntity.getAndroidID())
                .set("imei", deviceEntity.getImei1())
                .set("udid", FTUtil.getKid(FTApplication.getInstance()))
                .set("game_uuid",gameUuid)
                .set("idfa", "")
                .set("openId", openid)
                .set("network", networkType)
                .set("server", getText(jsonObject, "server"))
                .set("channel", openChannel)
                .set("app_version", appVersionName)
                .set("user_id", getText(jsonObject, "user_id"));

        // Signed after the common fields are set but before phone_brand and sdk_version, so those
        // two fields, openId and sign itself are outside the signature.
        jsonObject.set("sign", getSign(jsonObject));
        jsonObject.set("phone_brand", deviceEntity.getManufacturer());
        jsonObject.set("sdk_version", SYSARO.getInstance().getSysaRoVersionName());//增加sdk版本号

        SORequestParams requestParams = new SORequestParams(URLConf.DotURL.EVENT_DOT, jsonObject);
        Log.d("DotEventId => ", "event_id = " + getText(jsonObject, "event_id") + "\nevent_content =" + getText(jsonObject, "event_content"));
        // The callbacks only log. A failed request is not retried or queued, and the event is
        // lost.
        SOHttpConnection.post(SYSARO.getInstance().getRootActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String returnInfo) {
                Log.d("DotEventId2 => ", "event_id = " + getText(jsonObject, "event_id") + "\nevent_content =" + getText(jsonObject, "event_content"));
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                // toString keeps the JSON quotes, so the log shows the content as "launch_game"
                // with quotes.
                Log.d("DotEventSend onHttpError => ", jsonObject.get("event_content").toString());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException cex) {
                Log.d("DotEventSend onCodeError => ", jsonObject.get("event_content").toString());
            }

            @Override
            public void onFinished() {
            }
        }, false);
    }

    /**
     * Only the id and content come from the constant. All player fields are signed and sent as
     * empty strings.
     */
    public static void customEvent(DotEvent dotEvent) {
        JsonObject jsonObject = Json.object();
        jsonObject.set("event_id", dotEvent.getEventId());
        jsonObject.set("event_content", dotEvent.getEventContent());

        customEvent(jsonObject);
    }

    /**
     * Caller fields are kept, but event_id and event_content always come from the constant and
     * overwrite any values the caller gave. Null or empty input falls back to the bare event.
     */
    private static void customEvent(DotEvent dotEvent, String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            JsonObject jsonObject = Json.parse(jsonString).asObject();
            jsonObject.set("event_id", dotEvent.getEventId());
            jsonObject.set("event_content", dotEvent.getEventContent());
            customEvent(jsonObject);
        } else {
            customEvent(dotEvent);
        }
    }

    /**
     * 启动游戏埋点
     */
    public static void launchGame(String jsonString) {
        // Passing null or "" still reports the launch, just without player fields.
        customEvent(DotEvent.LAUNCH_GAME, jsonString);
    }

    /**
     * 开始热更新埋点
     */
    public static void updateStart(String jsonString) {
        customEvent(DotEvent.UPDATE_START, jsonString);
    }

    /**
     * 结束热更新埋点
     */
    public static void updateEnd(String jsonString) {
        customEvent(DotEvent.UPDATE_END, jsonString);
    }

    /**
     * 游戏登录启动
     */
    public static void enterGame(String jsonString) {
        // The fields given here, such as player_id or server, reach the server only when they use
        // the member names that customEvent copies or signs.
        customEvent(DotEvent.ENTER_GAME, jsonString);
    }

    /**
     * 加载开始
     */
    public static void loadingStart(String jsonString) {
        customEvent(DotEvent.LOADING_START, jsonString);
    }
}
