/*
 * Drives LINE sign-in, account binding, silent re-login and sharing by way of the LINE SDK and the
 * host SDK's observer bus. lineLogin and lineBind both launch the LINE login screen with profile,
 * OpenID and email scopes, and differ only in their request code. The host activity must pass its
 * result to onActivityResult, which turns a LINE credential into a login or bind request
 * dispatched by observer name, or else shows a formatted toast. One shared instance holds a static
 * API client built from the configured channel id, so the app config must be loaded before
 * getInstance is first called.
 */
package com.sysaro.msdk.thirdSdk.line;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.ShareEntity;
import com.sysaro.msdk.entity.ShareListEntity;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.ui.activity.GameCenterActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class LineManager {
    /**
     * Created lazily by getInstance; onDestroy clears it, so the next getInstance builds a new
     * client from the current channel id.
     */
    public static LineManager lineManager;
    /**
     * Static, and replaced each time the constructor runs, so it always belongs to the most
     * recently created instance.
     */
    private static LineApiClient lineApiClient;
    /**
     * Request codes 1 and 2 tell login apart from bind in onActivityResult and customEvent; any
     * other result the host forwards with these codes would be read as a LINE result.
     */
    private static final int REQUEST_LOGIN_CODE = 1;
    private static final int REQUEST_BIND_CODE = 2;
    /**
     * Set only by lineBind and read in onActivityResult for the bind request's csrf token, so a
     * bind result expects lineBind to have run on this instance.
     */
    private GameCenterActivity mGameCenterActivity;

    public static LineManager getInstance() {
        if (lineManager == null) {
            lineManager = new LineManager();
        }
        return lineManager;
    }

    LineManager() {
        // The channel id may be empty when LINE is not configured; lineLogin and lineBind check
        // for that before launching anything.
        lineApiClient = new LineApiClientBuilder(SYSARO.getInstance().getRootActivity(), getChannelId()).build();
    }

    /**
     * Returns an empty string, never null, when there is no LINE login way or its config carries
     * no channel id.
     */
    public String getChannelId() {
        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE);
        return way != null ? Optional.ofNullable(way.getConfig().getChannelId()).orElse("") : "";
    }

    /**
     * Only the first share entry is used. Text, photo and link each put their value,
     * percent-encoded, into a line.me share URL, open it with ACTION_VIEW and report success right
     * after the launch, without waiting for the user to send. Any other share way does nothing and
     * no callback fires.
     */
    public void share(ShareListEntity entity) {
        ShareEntity shareInfo = entity.getShares().get(0);
        if (shareInfo != null) {
            if (shareInfo.getShareWay() == ShareEntity.SHARE_WAY.TEXT) {
                Uri uri = Uri.parse("https://line.me/R/share?text=" + Uri.encode(shareInfo.getDesc()));
                SYSARO.getInstance().getRootActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                SYSARO.getInstance().getCallback().shareSuccess("");
            } else if (shareInfo.getShareWay() == ShareEntity.SHARE_WAY.PHOTO) {
                Uri uri = Uri.parse("https://line.me/R/share?image=" + Uri.encode(shareInfo.getImageUrl()));
                SYSARO.getInstance().getRootActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                SYSARO.getInstance().getCallback().shareSuccess("");
            } else if (shareInfo.getShareWay() == ShareEntity.SHARE_WAY.LINK) {
                Uri uri = Uri.parse("https://line.me/R/share?link=" + Uri.encode(shareInfo.getTargetUrl()));
                SYSARO.getInstance().getRootActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                SYSARO.getInstance().getCallback().shareSuccess("");
            }
        }
    }

    /**
     * Sent as login_way_id with every LINE login or bind request; empty when no LINE login way is
     * configured.
     */
    public String getLoginWayId() {
        Way way = FTUtil.getAppConfigEntity().getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE);
        return way != null ? way.getId() : "";
    }

    /**
     * A missing channel id shows a toast and returns. Each attempt gets a fresh random nonce, and
     * any exception is only logged, so the caller gets no failure signal.
     */
    public void lineLogin(Activity activity, View view) {
        try {
            String channelId = getChannelId();
            if (channelId.isEmpty()) {
                SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), "请配置line 参数");
                return;
            }
            final Intent loginIntent = LineLoginApi.getLoginIntent(
                    view.getContext(),
                    channelId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                            .nonce(UUID.randomUUID().toString())
                            .build()
            );
            activity.startActivityForResult(loginIntent, REQUEST_LOGIN_CODE);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Same flow as lineLogin but with request code 2; the cast means the activity passed in must
     * be a GameCenterActivity.
     */
    public void lineBind(Activity activity, View view) {
        mGameCenterActivity = (GameCenterActivity) activity;
        try {
            String channelId = getChannelId();
            if (channelId.isEmpty()) {
                SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), "请配置line 参数");
                return;
            }
            final Intent loginIntent = LineLoginApi.getLoginIntent(
                    view.getContext(),
                    channelId,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
                            .nonce(UUID.randomUUID().toString())
                            .build()
            );
            activity.startActivityForResult(loginIntent, REQUEST_BIND_CODE);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    /**
     * Silent login from the cached token. A null response or a token with zero expiry sends the
     * user to the multi-login view. Otherwise a login request is dispatched with silence 1 and no
     * nickname.
     */
    public void autoLineLogin() {
        LineApiResponse<LineAccessToken> lineAPIResponse = lineApiClient.getCurrentAccessToken();
        if (lineAPIResponse == null) {
            SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
            return;
        }
        LineAccessToken token = lineAPIResponse.getResponseData();
        if (token.getExpiresInMillis() == 0) {
            SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
            return;
        }
        JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
        params.set("token", token.getTokenString()).set("silence", 1).set("login_way_id", getLoginWayId());
        ObserverManager.getInstance().DispatchObservers(URLConf.AccountURL.USER_LINE_LOGIN.getRequestObserverName(), params);
    }

    /**
     * Only logs out on the LINE client side; no account request is dispatched.
     */
    public void lineLogout() {
        if (lineApiClient != null) {
            lineApiClient.logout();
        }
    }

    /**
     * Only login failures are reported. For request code 2 the method returns without sending an
     * event. A login cancel sends JSON with event_id line_login_error and event_content set to the
     * response code's name, for example CANCEL.
     */
    public void customEvent(LineApiResponseCode code, int requestCode) {
        String eventName = "";
        switch (requestCode) {
            case REQUEST_LOGIN_CODE:
                eventName = "line_login_error";
                break;
            default:
                return;
        }
        DotEventSend.customEvent(Json.object().set("event_id", eventName).add("event_content", code.toString()).toString());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN_CODE || requestCode == REQUEST_BIND_CODE) {
            final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            String errMsg = "";
            Map<String, String> map = new HashMap<>();
            Activity context = SYSARO.getInstance().getRootActivity();
            // The _way_ and _app_ values fill the placeholders of the error string resource in
            // stringResStrFormat.
            if (requestCode == REQUEST_LOGIN_CODE) {
                map.put("_way_", SOCommonUtil.getRes4StrChar(context, "ft_account_login"));
            } else {
                map.put("_way_", SOCommonUtil.getRes4StrChar(context, "ft_binding_account"));
            }

            map.put("_app_", "line");
            // A default error key, which every branch of the switch overwrites; only SUCCESS
            // clears it, and that skips the toast and the event.
            errMsg = "ft_third_login_fail";
            switch (result.getResponseCode()) {
                case SUCCESS:
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    // A SUCCESS with a null token dispatches nothing, yet still clears errMsg, so
                    // the user sees no message.
                    if (accessToken != null) {
                        JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
                        String userName = result.getLineProfile().getDisplayName();
                        // silence 0 marks an interactive login, against 1 in autoLineLogin.
                        params.set("token", accessToken).set("nickname", userName).set("silence", 0).set("login_way_id", getLoginWayId());
                        String requestName = URLConf.AccountURL.USER_LINE_LOGIN.getRequestObserverName();
                        // Binding reuses the login params, adds the game center's csrf token and
                        // switches the observer name to the bind request.
                        if (requestCode == REQUEST_BIND_CODE) {
                            params.set("csrf_token", mGameCenterActivity.mCsrfToken);
                            requestName = URLConf.AccountURL.USER_LINE_BIND.getRequestObserverName();
                        }
                        ObserverManager.getInstance().DispatchObservers(requestName, params);
                    }
                    errMsg = "";
                    break;
                // A cancel gets a different message key for login than for bind.
                case CANCEL:
                    if (requestCode == REQUEST_LOGIN_CODE) {
                        errMsg = "ft_app_authorized_interrupt";
                    } else {
                        errMsg = "ft_app_authorized_cancel";
                    }
                    break;
                // Authentication error
                case AUTHENTICATION_AGENT_ERROR:
                    if (requestCode == REQUEST_LOGIN_CODE) {
                        errMsg = "ft_third_login_fail";
                    } else {
                        errMsg = "ft_app_authorized_fail";
                    }
                    break;
                // Other errors
                case SERVER_ERROR:
                case NETWORK_ERROR:
                case INTERNAL_ERROR:
                    errMsg = "ft_network_connection_error";
                    break;
                default:
                    if (requestCode == REQUEST_LOGIN_CODE) {
                        errMsg = "ft_third_login_fail";
                    } else {
                        errMsg = "ft_app_authorized_fail";
                    }
                    break;
            }
            //上报登陆失败错误信息
            if (!errMsg.isEmpty()) {
                // An event is sent only for login failures (see customEvent), but the toast is
                // shown for both flows.
                customEvent(result.getResponseCode(), requestCode);
                errMsg = SOStringUtil.stringResStrFormat(errMsg, map);
                SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), errMsg);
            }
        } else {
            // Results with other request codes are only logged.
            Log.e("ERROR", "Unsupported Request");
        }
    }

    public void onDestroy() {
        // Only the shared reference is cleared; the static client stays until the next constructor
        // replaces it.
        lineManager = null;
    }
}
