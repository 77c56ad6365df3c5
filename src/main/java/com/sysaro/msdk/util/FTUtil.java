/*
 * Keeps the SDK's shared static state and the helpers around it: app ids read from manifest
 * meta-data, locale and currency, a cached device snapshot, the saved account list, the current
 * and logged-out users, the app config and one progress dialog. loadConfig and loadUserList fill
 * that state. getCommonParams then builds the base body for every request sent here.
 * saveUserEntityList puts an account at index 0, prunes the other entries and writes the list back
 * in the format loadUserList parses. A login that returns a csrf_token goes through
 * isLogoutLoginAccount, then showCloseAccountDialog, then revocationUnregister, which ends in
 * LOGIN_CALLBACK_EVENT.
 */
package com.sysaro.msdk.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.FTApplication;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.callback.CommonDialogCallBack;
import com.sysaro.msdk.conf.SYSAROInfo;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.custom.view.LoadingProgressDialogs;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AgreementUserVersion;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.BallMenuEntity;
import com.sysaro.msdk.entity.NoticeEntity;
import com.sysaro.msdk.entity.RoleEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.fragment.CommonDialog;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.PostData;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 游戏工具类
 * 用来管理多账号登录
 */
public class FTUtil {
    protected static final String TAG = FTUtil.class.getName();
    private static String mAppid;
    private static String mAppsecret;
    private static String mWxAppid;
    /**
     * Starts as "" rather than null, so isDebug reports true until setChannel stores a non-empty
     * channel in this process.
     */
    private static String mChannel = "";

    /**
     * Only set and read through setLogoutUserEntity and getLogoutUserEntity; nothing else in this
     * class uses it.
     */
    private static UserEntity mLogoutUserEntity;

    /**
     * These locale fields stay null until setSystemLocale runs; getFullLanguage is the only method
     * here that triggers it on demand.
     */
    public static String mCountry = null;
    public static String mCurrency = null;
    public static String mLanguage = null;
    public static String mFullLanguage = null;
    /**
     * Filled lazily by getChannelId from the RE_YUN_CHANNEL meta-data and then kept for the life
     * of the process.
     */
    public static String mChannelId = null;

    /**
     * Derives language, country, currency and a full language tag from the default Locale, falling
     * back to English, the US and USD. The full tag prefers the app's chosen zone language from
     * LocalMgrUtils over the system locale.
     */
    public static void setSystemLocale() {
        Locale locale = Locale.getDefault();

        mCountry = locale.getCountry();

        mLanguage = locale.getLanguage();
        // A locale built with no language gives "" here, and everything below then works from
        // "en".
        if (mLanguage == null || mLanguage.isEmpty()) {
            mLanguage = "en";
            mFullLanguage = "en_US";
        }

        // Only a locale with no country takes USD directly. Otherwise the currency comes from the
        // Currency lookup below.
        if (mCountry == null || mCountry.isEmpty()) {
            mCountry = "US";
            mCurrency = "USD";
        }

        // The locale's currency, when it has a code, replaces the "USD" default; a locale without a
        // country (setLang's English) takes the "US" default above.
        Currency currency = Currency.getInstance(new Locale(mLanguage, mCountry));
        if (currency != null) {
            mCurrency = currency.getCurrencyCode();
            if (mCurrency == null || mCurrency.isEmpty()) {
                mCurrency = "USD";
            }
        }

        // Resets the fallback before the zone language is examined, so this value is used whatever
        // was assigned to mFullLanguage above.
        mFullLanguage = "en_US";
        // A zone tag such as "pt-br" splits into two parts and becomes "pt_BR". A tag without
        // exactly one dash falls through to the system-locale rules.
        String[] localData = LocalMgrUtils.getCurrentZoneLang().split("-");
        if (localData.length == 2) {
            mFullLanguage = localData[0] + "_" + localData[1].toUpperCase(Locale.ROOT);
        } else {
            // Chinese is reduced to two tags: "zh" with country CN gives "zh_CN", and "zh" with
            // any other country (HK, TW, SG…) gives "zh_TW".
            if (mLanguage.equals("zh")) {
                if (mCountry.equals("CN")) {
                    mFullLanguage = "zh_CN";
                } else {
                    mFullLanguage = "zh_TW";
                }
            } else {
                // Locale.toString joins language and country with an underscore, e.g. "fr_FR",
                // matching the format of the other branches.
                mFullLanguage = locale.toString();
            }
        }
    }

    /**
     * Computes the tags once and returns the cached value afterwards. A later change of system or
     * zone language is only picked up if setSystemLocale is called again.
     */
    public static String getFullLanguage() {
        if (mFullLanguage == null) {
            setSystemLocale();
        }

        return mFullLanguage;
    }

    /**
     * 加载配置文件中的配置参数
     */
    public static void loadConfig(Context pContext) {
        // Without a usable context nothing is read, and any ids loaded earlier stay as they were.
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        try {
            // GET_META_DATA is required; without it the platform leaves ApplicationInfo.metaData
            // null.
            ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for meta-data the manifest stores as a number, so a
            // purely numeric id ends up empty here and triggers the toast.
            mAppid = appInfo.metaData.getString("ft_app_id");
            if (TextUtils.isEmpty(mAppid)) { // appid不存在时给予提示
                SOToastUtil.toastShow((Activity) pContext, "此信息未配置[游戏ID:ft_appid]时提示");
            }

            mAppsecret = appInfo.metaData.getString("ft_appsecret");
            if (TextUtils.isEmpty(mAppsecret)) { // appsecret不存在时给予提示
                SOToastUtil.toastShow((Activity) pContext, "此信息未配置[游戏密钥:ft_appsecret]时提示");
            }


            // The WeChat app id is optional and no toast is shown when it is absent.
            mWxAppid = appInfo.metaData.getString("ft_wx_appid");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 從apk包中獲取渠道信息
     *
     * @param pContext
     * @param prefix
     * @return
     */
    private static String getChannelFromApk(Context pContext, String prefix) {
        // 从apk包中获取META-INF目录底下的渠道信息
        String apkPath = pContext.getApplicationInfo().sourceDir;
        // Entries are matched on their full path inside the APK, so prefix "ch_" only matches
        // names beginning with "META-INF/ch_".
        String prefix_key = "META-INF/" + prefix;
        String channel = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            // Zip iteration order decides which entry wins; the loop stops at the first match.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(prefix_key)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the result falls back to "", the same as when no entry matches.
            channel = "";
        } finally {
            // The archive is closed on every path, including after an IOException or an early
            // break.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Strips the directory and prefix, so entry "META-INF/ch_abc" with prefix "ch_" returns
        // "abc", and no match returns "".
        return channel.replace(prefix_key, "");
    }

    // 游戏设备信息
    public static SODeviceEntity mDeviceEntity = null;

    /**
     * Built from the application on first use, so values such as network or location reflect that
     * moment rather than the time of each request.
     */
    public static SODeviceEntity getDeviceEntity() {
        if (null == mDeviceEntity) {
            mDeviceEntity = SODeviceUtils.acquireDeviceInfo(SYSARO.getInstance().getApplication());
        }

        return mDeviceEntity;
    }

    /**
     * 返回请求通用的参数
     *
     * @param pActivity 用于获取 open_udid
     * @return
     */
    public static JsonObject getCommonParams(Activity pActivity) {
        // Builds a fresh JsonObject on every call, so callers such as revocationUnregister can add
        // their own keys without affecting later requests.
        SODeviceEntity deviceInfoEntity = getDeviceEntity();
        JsonObject params = Json.object();
        // app_id is null until loadConfig has run, so loadConfig must precede the first request.
        params.add("app_id", getAppId());
        params.add("manufacturer", deviceInfoEntity.getManufacturer());
        params.add("manufacturer", deviceInfoEntity.getManufacturer());
        params.add("model", deviceInfoEntity.getModel());
        params.add("serial", deviceInfoEntity.getSerial());
        params.add("mac_address", deviceInfoEntity.getMacAddress());
        params.add("imei1", deviceInfoEntity.getImei1());
        params.add("imei2", deviceInfoEntity.getImei2());
        params.add("network", deviceInfoEntity.getNetwork());
        params.add("user_agent", deviceInfoEntity.getUserAgent());
        params.add("os_version", deviceInfoEntity.getOSVersionCode());
        params.add("os_version_name", deviceInfoEntity.getOSVersionName());
        params.add("screen", deviceInfoEntity.getScreen());
        params.add("android_id", deviceInfoEntity.getAndroidID());
        params.add("phone", deviceInfoEntity.getPhone());
        params.add("idfa", deviceInfoEntity.getIDFA());
        // kid is generated once and then reused across launches by getKid.
        params.add("kid", FTUtil.getKid(FTApplication.getInstance()));
        // sdk 当前渠道
        params.add("channel", FTUtil.getChannel(FTApplication.getInstance()));
        params.add("sdk_version", SYSAROInfo.SDK_VERSION);
        params.add("sdk_code", SYSAROInfo.SDK_CODE);
        // Concatenating with "" sends the numeric version code as a string.
        params.add("app_version_code", "" + deviceInfoEntity.getVersionCode());
        params.add("app_version_name", deviceInfoEntity.getVersionName());
        params.add("package_name", deviceInfoEntity.getPackageName());
        params.add("location", deviceInfoEntity.getLocation());
        params.add("platform", getPlatform());
        // pActivity is only needed here, for the open UDID lookup.
        params.add("open_udid", deviceInfoEntity.getOpenUDID(pActivity));
        // 设备语言
        params.add("lang", LocalMgrUtils.getCurrentLang());
        // 设置access_token
        UserEntity userEntity = getZeroUserEntity();
        if (null != userEntity) {   // 避免出现空指针情况
            params.add("open_id", userEntity.getOpenId());
            params.add("access_token", userEntity.getAccessToken());
        }
        return params;
    }

    /**
     * 获取设备 kid，不存在时以 open_udid 生成并保存
     */
    public static String getKid(Context pContext) {
        // kid is read from the "kwd_info" group with "" meaning not yet created.
        String kid = SP.getString(pContext, "kwd_info", "kid", "");
        if (kid.isEmpty()) {
            kid = getDeviceEntity().getOpenUDID(pContext);
            // The generated id is stored right away, so later calls return it even if the open
            // UDID lookup would give something else.
            SP.putString(pContext, "kwd_info", "kid", kid);
        }
        return kid;
    }

    /**
     * 从本地读取缓存的用户信息
     */
    public static void loadUserList(Context pContext) {
        // Without a context the in-memory list is left untouched.
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        try {
            // Same file and directory that persistUserList writes.
            String filePath = SOFileUtil.obtainFilePath(pContext, "sysgem", "qq_acc.info");
            String userList = "";
            if (SOFileUtil.isFileExist(filePath)) {
                userList = SOFileUtil.readFile(filePath);

            }

            // A missing or empty file leaves the current list (initially empty) unchanged.
            if (TextUtils.isEmpty(userList)) {
                return;
            }

            // For "log_msg:[X]…" the search gives start 9 and end 10, so curVersion is "X" and the
            // ciphertext begins at index 11.
            int start = userList.indexOf("[") + 1;
            int end = userList.indexOf("]");
            String curVersion = "";
            // With no closing bracket the version stays "" and the block below skips a fixed 8
            // characters, the length of "log_msg:".
            if (end != -1) {
                curVersion = userList.substring(start, end);
            }

            // A file written under a different non-empty SDK version is not parsed, so the
            // in-memory list stays as it was.
            if (SYSAROInfo.SDK_VERSION.equals(curVersion) || "".equals(curVersion)) {
                if ("".equals(curVersion)) {
                    userList = SOFileUtil.decrypt(userList.substring(8));
                } else {
                    userList = SOFileUtil.decrypt(userList.substring(end + 1));
                }
                // Replaces the whole list object, so references obtained earlier from
                // getUserEntityList no longer see it; a null parse result becomes an empty list.
                mUserEntityList = JSON.parseArray(userList, UserEntity.class);
                if (null == mUserEntityList) {
                    mUserEntityList = new ArrayList<UserEntity>();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends pAction to log.info beside the account file (append flag true, unlike
     * persistUserList). Any write error is dropped without a trace.
     */
    public static void recordCpInfo(Context pContext, String pAction) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        try {
            SOFileUtil.writeFile(SOFileUtil.obtainFilePath(pContext, "sysgem", "log.info"), pAction, true);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 both when no context is given and when no version has been stored.
     */
    public static int getAgreementUserVersion(Context pContext) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return 0;
        }

        return SP.getInt(pContext, "kwd_info", "ft_agreement_user_version", 0);
    }



    /**
     * Clears the stored agreement version, so getAgreementUserVersion returns 0 again.
     */
    public static void removeAgreementPrivacyVersion(Context pContext) {
        Log.i(TAG, "removeAgreementPrivacyVersion: start");
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }
        SP.remove(pContext, "kwd_info", "ft_agreement_user_version");
        Log.i(TAG, "removeAgreementPrivacyVersion: end");
    }


    public static void setAgreementUserVersion(Context pContext, int id) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        SP.putInt(pContext, "kwd_info", "ft_agreement_user_version", id);
    }


    /**
     * 获取在某个区域下隐私协议的版本type
     *
     * @param region 国家
     * @return
     */
    public static int getZoneAgreeVersion(String region) {
        // Requires the app config to be set and its region list to be non-empty, because both are
        // dereferenced and index 0 is read without checks.
        int agreementVersionID = 0;


        List<AgreementUserVersion> list = FTUtil.getAppConfigEntity().getRegionAgrUserVer();
        for (AgreementUserVersion agreementUserVersion : list) {
            // The region match is exact and case-sensitive, and the first matching entry wins.
            if (agreementUserVersion.region.equals(region)) {
                agreementVersionID = agreementUserVersion.agreementId;
                break;
            }
        }

        // Falls back to the first entry's id when the region is missing or its entry has id 0;
        // e.g. regions [JP→5, KR→7] with "US" give 5.
        if (agreementVersionID == 0) {
            agreementVersionID = list.get(0).getAgreementId();
        }

        return agreementVersionID;
    }


    /**
     * The chosen zone is read from storage with "" as default, which never matches a region and so
     * yields the first entry's id.
     */
    public static int getZoneAgreeVersion() {
        Activity currentActivity = SYSARO.getInstance().getRootActivity();
        String chooseZoneStr = SP.getString(currentActivity, "kwd_info", "ft_choose_zone","");
        return FTUtil.getZoneAgreeVersion(chooseZoneStr);
    }

    /**
     * Stores false, which marks that the first-launch flow has been passed.
     */
    public static void setIsFirst(Context pContext) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }
        SP.putBoolean(pContext, "kwd_info", "ft_isfirst", false);
    }

    /**
     * Defaults to true, both when nothing is stored and when there is no context.
     */
    public static boolean getIsFirst(Context pContext) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return true;
        }

        return SP.getBoolean(pContext, "kwd_info", "ft_isfirst", true);
    }

    /**
     * Removes the account from memory only. When the list is already empty it returns early, so
     * mUserEntity is not cleared in that case either.
     */
    public static void removeUserFromList(UserEntity pEntity) {
        if (mUserEntityList.size() <= 0) {
            return;
        }

        if (mUserEntityList.contains(pEntity)) {
            mUserEntityList.remove(pEntity);
        }

        // The current user is cleared only if it is the very same object, while list removal above
        // goes through contains and remove, which compare with equals.
        if (null != FTUtil.mUserEntity && FTUtil.mUserEntity == pEntity) {
            FTUtil.mUserEntity = null;
        }

    }

    /**
     * Same removal as the single-argument form, with an optional write of the list through the
     * root activity.
     */
    public static void removeUserFromList(UserEntity pEntity, boolean pNeed2Persist) {
        if (mUserEntityList.size() <= 0) {
            return;
        }

        if (mUserEntityList.contains(pEntity)) {
            mUserEntityList.remove(pEntity);
        }

        if (null != FTUtil.mUserEntity && FTUtil.mUserEntity == pEntity) {
            FTUtil.mUserEntity = null;
        }

        if (pNeed2Persist) {
            persistUserList(SYSARO.getInstance().getRootActivity());
        }
    }

    /**
     * Each open id has its own key, so the flag is per account; 0 means no timestamp is recorded.
     */
    public static Long getNotRemindBindPhone(Context pContext, String pOpenid) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return 0L;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return 0L;
        }

        return SP.getLong(pContext, "kwd_info", "ft_notremind_bindphone" + pOpenid, 0L);
    }

    /**
     * Tags the current user with the failure status and then saves it, which moves it to index 0
     * and writes the list. With no current user the save returns at once and nothing changes.
     */
    public static void recordFailAccount(int pFailStatus) {
        UserEntity currentUserEntity = FTUtil.getUserEntity();
        if (null != currentUserEntity) {
            currentUserEntity.setIsDelete(pFailStatus);
        }
        // 保存账号列表
        saveUserEntityList(SYSARO.getInstance().getRootActivity(), currentUserEntity);
    }

    /**
     * 登录返回 csrf_token 时，弹窗提示用户恢复已注销的账号
     * @param loginType
     * @param response
     * @param requestData
     * @return
     */
    public static boolean isLogoutLoginAccount(final String loginType, JsonObject response, PostData requestData) {
        // The response must contain a "data" object, since asObject is called on it directly. The
        // method returns false when there is no csrf_token and true once the reactivation dialog
        // has been requested.
        JsonObject data = response.get("data").asObject();
        String csrf_token = data.getString("csrf_token", "");
        // Username, nickname and the Apple fields come from the original request body, not from
        // the response.
        JsonObject params = requestData.getSoRequestParams().getmParams();  // 获取请求参数
        String username = params.getString("username", "");
        String nickname = params.getString("nickname", "");
        // The request value wins; the server's nickname is used only when the request carried
        // none.
        if (TextUtils.isEmpty(nickname)) {
            nickname = data.getString("nickname", "");  // 请求参数中没有时取服务端返回的 nickname
        }
        if (TextUtils.isEmpty(csrf_token)) {
            return false;
        }
        // 如果是apple登录，这边需要传递 token nonce token_expiration_time(Token 过期时间) 和loginWay
        // 弹窗
        Bundle bundle = new Bundle();
        bundle.putString("loginType", loginType);
        bundle.putString("csrfToken", csrf_token);
        bundle.putString("userName", username);
        bundle.putString("nickname", nickname);
        if(loginType=="apple_login") {
            String token = params.getString("token","");
            String token_expiration_time="";
            String nonce = params.getString("nonce","");
            // The expiration is taken from the response only when it is a JSON number; a string
            // value leaves it "".
            JsonValue jsonExpirationTime= data.get("token_expiration_time");
            if (null!=jsonExpirationTime) {
                if(jsonExpirationTime.isNumber()){
                    token_expiration_time = String.valueOf(jsonExpirationTime.asLong());
                }
                // Runs only when the response had the expiration key; if the request carried no
                // token, the request's own expiration string replaces whatever was read above.
                if (TextUtils.isEmpty(token)) {
                    token_expiration_time = params.getString("token_expiration_time", "");
                }
            }
            bundle.putString("token", token);
            bundle.putString("nonce", nonce);
            bundle.putString("loginWay", params.getString("loginWay",""));
            bundle.putString("token_expiration_time",token_expiration_time);
        }

        // The dialog attaches to an open LoginActivity when there is one, otherwise to the root
        // activity.
        LoginActivity loginActivity = ActivityCollector.getActivity(LoginActivity.class);
        if (null != loginActivity) {
            showCloseAccountDialog(loginActivity, bundle);
        } else {
            showCloseAccountDialog(SYSARO.getInstance().getRootActivity(), bundle);
        }

        return true;
    }

    /**
     * pContext is cast to Activity when the dialog is shown, so callers must pass an Activity. The
     * bundle is handed to setCallBack together with the callback.
     */
    public static void showCloseAccountDialog(Context pContext, final Bundle bundle) {
        // The strings are found by resource name at run time, so renaming them in the resources
        // breaks this lookup.
        int titleResID = SOCommonUtil.getRes4Str(pContext, "ft_guest_propmt");
        int hintResID = SOCommonUtil.getRes4Str(pContext, "ft_close_account_hint");

        int cancelResID = SOCommonUtil.getRes4Str(pContext, "ft_cancel");
        int confirmResID = SOCommonUtil.getRes4Str(pContext, "ft_reactivation");
        // 打点激活帐号弹框
        DotEventSend.customEvent(Json.object()
                .set("event_id", "v_guest_activate_view")
                .set("event_content", "")
                .toString());

        new CommonDialog.Builder(pContext)
                .setTitle(pContext.getString(titleResID))
                .setContent(pContext.getString(hintResID))
                .setLeftText(pContext.getString(cancelResID))
                .setRightText(pContext.getString(confirmResID))
                .setWidthDp(400)
                .setCallBack(new CommonDialogCallBack() {
                    // Both DialogFragment flavours, framework and androidx, route the right button
                    // to the same reactivation request.
                    @Override
                    public void onClickRight(DialogFragment dialog, Bundle data) {
                        FTUtil.revocationUnregister(data);                                     // data即包含 最后一次切换账号的信息
                    }

                    @Override
                    public void onClickRight(androidx.fragment.app.DialogFragment dialog, Bundle data) {
                        FTUtil.revocationUnregister(data);
                    }


                    // The left button abandons reactivation and returns to the login switch
                    // through the root activity.
                    @Override
                    public void onClickLeft(DialogFragment dialog, Bundle data) {
                        SYSARO.getInstance().switchLogin(SYSARO.getInstance().getRootActivity());
                    }


                    @Override
                    public void onClickLeft(androidx.fragment.app.DialogFragment dialog, Bundle data) {
                        SYSARO.getInstance().switchLogin(SYSARO.getInstance().getRootActivity());
                    }

                }, bundle)
                .build()
                .showDialog((Activity) pContext);
    }

    /**
     * 撤回注销
     * @param data
     */
    private static void revocationUnregister(final Bundle data) {
        // Sends the common parameters plus the csrf_token saved in the bundle. A success with
        // errcode 0 rebuilds the user entity and hands the full response to LOGIN_CALLBACK_EVENT;
        // any other errcode shows an error and opens the multi-login view.
        JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
        params.set("csrf_token",data.getString("csrfToken",""));
        SORequestParams requestParams = new SORequestParams(URLConf.AccountURL.REVOCATION_UNREGISTER, params);

        SOHttpConnection.post(SYSARO.getInstance().getRootActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // The raw response is logged as an event before it is parsed.
                DotEventSend.customEvent(Json.object()
                        .set("event_id", "url_user/del_user_cancel")
                        .set("event_content", result.toString())
                        .toString());
                JsonObject object = Json.parse(result).asObject();
                // A response without errcode counts as success, because the default is 0.
                int errcode = object.getInt("errcode",0);
                String login_type = data.getString("loginType","");
                if (errcode == 0) {
                    // userEntityJson is the object held inside the response, so the fields set
                    // below travel with the response dispatched to LOGIN_CALLBACK_EVENT.
                    JsonObject userEntityJson = object.get("data").asObject().get("user_entity").asObject();

                    // The parsed UserEntity copy is used only for matching email or phone on
                    // account logins; the fields are then set on the JSON that is dispatched.
                    AppConfigEntity.LoginWayType loginChannel = getLoginChannel(login_type, JSON.parseObject(userEntityJson.toString(), UserEntity.class), data);
                    userEntityJson.set("channel", loginChannel.getLoginType());

                    // Apple logins carry their token, nonce and expiration from the dialog bundle
                    // into the entity.
                    if ("apple_login".equals(login_type)) {
                        userEntityJson.set("token",data.getString("token",""));
                        userEntityJson.set("nonce",data.getString("nonce",""));
                        userEntityJson.set("token_expiration_time",data.getString("token_expiration_time",""));
                    }

                    // qq/微信/fb/google/apple/naver/line 登录的需要把nickname传进来
                    if ("qq_login".equals(login_type) || "wx_login".equals(login_type) || "fb_login".equals(login_type) || "google_login".equals(login_type)
                    || "apple_login".equals(login_type) || "naver_login".equals(login_type) || "line_login".equals(login_type)) {
                        userEntityJson.set("nickname",data.getString("nickname",""));
                    }
                    // loginWay is taken from the resolved login type, next to the numeric channel
                    // set above.
                    userEntityJson.set("loginWay", loginChannel.getLogWay());
                    SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(SYSARO.getInstance().getRootActivity(), "ft_tip_account_activation_success"));
                    ObserverManager.getInstance().DispatchObservers("LOGIN_CALLBACK_EVENT",object);
                } else {
                    int errorResID = SOCommonUtil.getRes4Str(SYSARO.getInstance().getRootActivity(), "ft_error_1");
                    // The server's errmsg is preferred; the "ft_error_1" string is used only when
                    // errmsg is absent.
                    String error_msg = object.getString("errmsg", SYSARO.getInstance().getRootActivity().getString(errorResID));
                    SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(),error_msg);
                    // A failed reactivation sends the user back to the multi-account login view.
                    SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
                }
            }

            @Override
            public void onHttpError(Throwable pThrowable, boolean pIsOnCallback) {}

            @Override
            public void onCodeError(SOCallBack.CodeErrorException pCodeErrorException) {

            }
        });
    }

    /**
     * 获取登录方式
     * @param login_type
     * @return
     */
    public static AppConfigEntity.LoginWayType getLoginChannel(String login_type,UserEntity userEntity,Bundle data) {
        // Maps a login_type string to a LoginWayType and returns null for any unlisted type.
        // userEntity and data are read only in the account, password and reset branches.
        AppConfigEntity.LoginWayType login_way_type = null;
        switch (login_type) {
            case "guest_login":
                // 游客登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_GUEST;
                break;
            case "qq_login":
                // qq登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_QQ;
                break;
            case "wx_login":
                // 微信登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_WX;
                break;
            case "fb_login":
                // facebook登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_FB;
                break;
            case "google_login":
                // google登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE;
                break;
            case "line_login":
                // LINE登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_LINE;
                break;
            case "apple_login":
                // Apple登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE;
                break;
            case "naver_login":
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_WAY_NAVER;
                break;
            case "security_validation":
            case "account_login":
            case "reset_password":
                // 账号&email密码登录
                String username = data.getString("userName","");
                if (userEntity.getEmail() != null && userEntity.getEmail().equals(username)) {
                    login_way_type = AppConfigEntity.LoginWayType.LOGIN_EMAIL;
                } else if (userEntity.getPhone() != null && userEntity.getPhone().equals(username)) {
                    login_way_type = AppConfigEntity.LoginWayType.LOGIN_PHONE;
                } else {
                    login_way_type = AppConfigEntity.LoginWayType.LOGIN_PASS;
                }
                break;
            // Phone and one-key logins both map to LOGIN_PHONE without looking at the entity.
            case "phone_login":
            case "one_key_login":
                // 手机登录
                login_way_type = AppConfigEntity.LoginWayType.LOGIN_PHONE;
                break;
        }
        return login_way_type;
    }


    /**
     * Records when the bind-phone reminder was dismissed. With no timestamp argument the current
     * time in milliseconds is used; only the first extra argument is read.
     */
    public static void setNotRemindBindPhone(Context pContext, String pOpenid, Long... pTS) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return;
        }

        long ts = (0 == pTS.length ? System.currentTimeMillis() : pTS[0]);
        SP.putLong(pContext, "kwd_info", "ft_notremind_bindphone" + pOpenid, ts);
    }

    /**
     * Skips the removal when nothing is recorded; a stored value of 0 reads the same as absent and
     * is therefore left in place.
     */
    public static void removeNotRemindBindPhone(Context pContext, String pOpenid) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return;
        }

        // The same guards apply inside getNotRemindBindPhone, so this read cannot fail for the
        // context or open id already checked.
        long ts = FTUtil.getNotRemindBindPhone(pContext, pOpenid);
        if (ts == 0) { // 未记录时无需删除
            return;
        }
        SP.remove(pContext, "kwd_info", "ft_notremind_bindphone" + pOpenid);
    }

    /**
     * Same per-account timestamp scheme as the bind-phone reminder, under a separate key prefix.
     */
    public static Long getNotRemindChangeUsername(Context pContext, String pOpenid) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return 0L;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return 0L;
        }

        return SP.getLong(pContext, "kwd_info", "ft_notremind_changeusername" + pOpenid, 0L);
    }

    /**
     * No timestamp argument means now, in milliseconds; a given one is stored as is.
     */
    public static void setNotRemindChangeUsername(Context pContext, String pOpenid, Long... pTS) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return;
        }

        long ts = (0 == pTS.length ? System.currentTimeMillis() : pTS[0]);
        SP.putLong(pContext, "kwd_info", "ft_notremind_changeusername" + pOpenid, ts);
    }

    /**
     * Mirrors removeNotRemindBindPhone, including leaving a stored 0 in place.
     */
    public static void removeNotRemindChangeUsername(Context pContext, String pOpenid) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        if (TextUtils.isEmpty(pOpenid)) {
            return;
        }

        long ts = FTUtil.getNotRemindChangeUsername(pContext, pOpenid);
        if (ts == 0) { // 未记录时无需删除
            return;
        }
        SP.remove(pContext, "kwd_info", "ft_notremind_changeusername" + pOpenid);
    }

    /**
     * Returns null without a context; otherwise the stored JSON text is parsed into notices.
     */
    public static List<NoticeEntity> getNoticeEntityList(Context pContext) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return null;
        }

        return JSON.parseArray(SP.getString(pContext, "kwd_info", "ft_notices", ""), NoticeEntity.class);
    }

    /**
     * Empty input is ignored, so this method cannot clear the stored notices.
     */
    public static void setNoticeEntityList(Context pContext, String pNoticeEntityList) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        if (TextUtils.isEmpty(pNoticeEntityList)) {
            return;
        }

        SP.putString(pContext, "kwd_info", "ft_notices", pNoticeEntityList);
    }

    /**
     * Writes the list as "log_msg:[" + SDK_VERSION + "]" followed by the encrypted JSON,
     * overwriting the file; loadUserList parses exactly this layout.
     */
    public static void persistUserList(Context pContext) {
        // 存储到本地 设备
        try {
            // A null list is skipped silently and any previous file stays as it was.
            if (null != mUserEntityList) {
                SOFileUtil.writeFile(SOFileUtil.obtainFilePath(pContext, "sysgem", "qq_acc.info"), "log_msg:[" + SYSAROInfo.SDK_VERSION + "]" + SOFileUtil.encrypt(JSON.toJSONString(mUserEntityList)), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entity returns before any cleanup, so the list is neither pruned nor written in that
     * case.
     */
    public static void saveUserEntityList(Context pContext, UserEntity pEntity) {
        if (null == pEntity) {
            return;
        }

        // Walks backwards so that remove(i) does not shift entries the loop has yet to visit.
        for (int i = mUserEntityList.size() - 1; i >= 0; i--) {
            // 移除 openId 为空的账号
            if (mUserEntityList.get(i).getOpenId() == null) {
                mUserEntityList.remove(i);
            }
        }

        UserEntity entity;
        // Only the first match from the end is removed; e.g. saving B' with B's open id into [A,
        // B, C] gives [A, C] here and [B', A, C] after the insert.
        for (int i = mUserEntityList.size() - 1; i >= 0; i--) {
            entity = mUserEntityList.get(i);

            if (entity.getOpenId().equals(pEntity.getOpenId())) {
                mUserEntityList.remove(i);
                break;
            }
        }

        // The saved account always becomes index 0, which getZeroUserEntity and
        // clearThirdAccountAndNotEffectPassPort treat as the most recent one.
        mUserEntityList.add(0, pEntity);

        // 清理第三方账号与失效的通行证账号
        clearThirdAccountAndNotEffectPassPort();
    }

    /**
     * 清理除首个账号外的游客、第三方及非正式账号，标记失效的通行证账号，并保存到本地
     */
    public static void clearThirdAccountAndNotEffectPassPort() {
        // Index 0 is never examined, so the account just saved is always kept. The list is written
        // out even when there is nothing to prune.
        int userEntitySize = mUserEntityList.size();
        if (userEntitySize > 1) {
            for (int i = userEntitySize - 1; i >= 1; i--) {
                UserEntity entity = mUserEntityList.get(i);
                // Guest, non-official accounts and those with login type above 100 are dropped
                // from every position except the first.
                if (entity.getIsGuest() == 1 || entity.getLoginType() > 100 || entity.getIsOfficial() == 0) {
                    // 非正式的通行证
                    mUserEntityList.remove(entity);
                } else if (entity.getIsDelete()==2) { // 已冻结帐号，需要清除
                    mUserEntityList.remove(entity);
                } else if (isPassPortAccountLogin(entity) && entity.getIsDelete() == 0) {
                    // 非首个的正式通行证，修改登录失败状态
                    entity.setIsDelete(3);
                }
                // Removed entries are also unflagged, which is harmless because the list no longer
                // holds them.
                entity.setFirst(false);
            }

        }
        persistUserList(SYSARO.getInstance().getRootActivity());
    }

    /**
     * 获取所有的通行证账号
     *
     * @return
     */
    public static List<UserEntity> getPassPortAccount() {
        // Keeps the stored order. Status-2 accounts are excluded because isPassPortAccountLogin
        // rejects them.
        List<UserEntity> accountList = new ArrayList<>();

        List<UserEntity> entityList = getUserEntityList();
        for (int i = 0; i < entityList.size(); i++) {
            UserEntity entity = entityList.get(i);
            if (isPassPortAccountLogin(entity)) {
                accountList.add(entity);
            }
        }


        return accountList;
    }

    /**
     * 获取有效的所有的通行证账号 （未冻结 和 冻结但是未满15天的 账号）
     *
     * @return 返回有效的账号列表
     */
    public static List<UserEntity> getEffectPassPortAccount() {
        // Status-1 accounts are kept only within 15 days of their timestamp, and any other status
        // except 2 goes first. Since the walk runs backwards and inserts at 0, the other accounts
        // keep their order while status-1 ones follow in reverse.
        List<UserEntity> accountList = new ArrayList<>();
        List<UserEntity> entityList = getPassPortAccount();
        for (int i = entityList.size() - 1; i >= 0; i--) {

            UserEntity entity = entityList.get(i);
            if (!isPassPortAccountLogin(entity)) {
                continue;
            }

            if (entity.getIsDelete() == 1) {
                // The timestamp must be numeric text in seconds; it is compared against
                // currentTimeMillis divided by 1000.
                long timestamp = Long.valueOf(entity.getTimestamp());
                // 15 × 24 × 60 × 60 = 1,296,000 seconds; e.g. a timestamp 1,000,000 seconds old is
                // kept and one 1,300,000 seconds old is dropped.
                long outTime = 15 * 24 * 60 * 60;   // 15天
                if (System.currentTimeMillis() / 1000 - timestamp < outTime) {
                    accountList.add(entity);
                }
            } else {
                if (entity.getIsDelete() != 2) {
                    accountList.add(0, entity);
                }
            }
        }
        return accountList;
    }

    /**
     * 是否是通行证账号
     *
     * @param entity
     * @return
     */
    public static boolean isPassPortAccountLogin(UserEntity entity) {
        // A passport needs isOfficial above 0 and a numeric channel no greater than LOGIN_EMAIL's
        // login type. A null or empty channel counts as "0", and status 2 always gives false.
        if (null == entity) {
            return false;
        }
        String entityChannel = entity.getChannel();
        if (entityChannel == null || entityChannel.isEmpty()) {
            entityChannel = "0";
        }
        // The channel must be numeric text, because Integer.valueOf throws on anything else.
        boolean isPassAccount = entity.getIsOfficial() > 0 && Integer.valueOf(entityChannel).intValue() <= AppConfigEntity.LoginWayType.LOGIN_EMAIL.getLoginType();
        return entity.getIsDelete() != 2 ? isPassAccount : false;
    }


    public static UserEntity getUserEntityByOpenId(Context pContext, String pOpenid) {
        // The open id must parse as an int, and "0" is treated like a missing id; lookup is by
        // string equality over the live list.
        if (pOpenid == null || pOpenid.isEmpty() || Integer.valueOf(pOpenid).intValue() == 0) {
            return null;
        }

        for (int i = 0; i < mUserEntityList.size(); i++) {
            if (mUserEntityList.get(i).getOpenId().equals(pOpenid)) {
                return mUserEntityList.get(i);
            }
        }

        return null;
    }


    /**
     * Holds the user that was logged out for whoever later reads it with getLogoutUserEntity.
     */
    public static void setLogoutUserEntity(UserEntity pUserEntity) {
        mLogoutUserEntity = pUserEntity;
    }

    public static UserEntity getLogoutUserEntity() {
        return mLogoutUserEntity;
    }

    /**
     * 获取最近一次的位置信息，优先使用GPS，没有时使用网络定位
     *
     * @param pContext
     */

    public static Location getLocation(Context pContext) {
        // Uses only cached last-known fixes and never requests a new one. GPS is preferred, the
        // network provider is used next, and null is returned when neither has a fix.
        Location location = null;
        LocationManager locationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);

        // 获取GPS位置信息
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            return location;
        }
        // 获取网络位置信息
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location;
    }

    /**
     * These ids are null until loadConfig has read them from meta-data.
     */
    public static String getWxAppId() {
        return mWxAppid;
    }

    public static String getAppId() {
        return mAppid;
    }

    public static String getAppSecret() {
        return mAppsecret;
    }

    /**
     * The active account, kept separately from the saved list; removeUserFromList clears it only
     * on object identity.
     */
    private static UserEntity mUserEntity;

    public static UserEntity getUserEntity() {
        return mUserEntity;
    }

    /**
     * Index 0 is where saveUserEntityList places the most recently saved account.
     */
    public static UserEntity getZeroUserEntity() {
        if (mUserEntityList!=null && mUserEntityList.size()>0) {
            return mUserEntityList.get(0);
        }

        return null;
    }

    public static void setUserEntity(UserEntity pEntity) {
        mUserEntity = pEntity;
    }

    /**
     * Replaced wholesale by loadUserList and setUserEntityList. The getter returns the live list,
     * so a caller's changes alter the shared state directly.
     */
    private static List<UserEntity> mUserEntityList = new ArrayList<>();

    public static List<UserEntity> getUserEntityList() {
        return mUserEntityList;
    }

    /**
     * Stores the given list and writes it to disk at once; a null list is kept but no file is
     * written.
     */
    public static void setUserEntityList(Context pContext, List<UserEntity> pUserEntityList) {
        mUserEntityList = pUserEntityList;

        // 存储到本地
        persistUserList(pContext);
    }

    /**
     * Held for callers as given; nothing in this class reads its contents.
     */
    private static List<BallMenuEntity> mMenuEntityList = new ArrayList<>();

    public static List<BallMenuEntity> getMenuEntityList() {
        return mMenuEntityList;
    }

    public static void setMenuEntityList(List<BallMenuEntity> pMenuEntityList) {
        mMenuEntityList = pMenuEntityList;
    }

    /**
     * Kept for callers; this class only stores and returns it.
     */
    private static String mOldOpenid;

    public static String getOldOpenid() {
        return mOldOpenid;
    }

    public static void setOldOpenid(String pOldOpenid) {
        mOldOpenid = pOldOpenid;
    }

    /**
     * Only one loading dialog exists at a time; showProgress cancels the previous one before
     * creating a new one.
     */
    public static LoadingProgressDialogs mXiPuProgressDialog;

    /**
     * Cancelable and without a timeout: it stays until cancelProgress is called.
     */
    public static void showProgress(Context pContext) {
        showProgress(pContext, true, 0L);
    }

    public static void showProgress(Context pContext, boolean pCancel, long pDuration) {
        if (!SOCommonUtil.hasContext(pContext)) {
            return;
        }

        // Cancelling first keeps a second call from leaving an older dialog on screen with no
        // reference.
        cancelProgress();

        // Any failure to create or show the dialog is swallowed, leaving mXiPuProgressDialog
        // possibly set to a dialog that never appeared.
        try {
            mXiPuProgressDialog = new LoadingProgressDialogs(pContext);
            mXiPuProgressDialog.setCancelable(pCancel);
            mXiPuProgressDialog.show();
        } catch (Exception e) {
            // nothing
        }

        // new Handler() binds to the calling thread's Looper, so a timed call must come from such
        // a thread. When the delay ends, cancelProgress closes whichever dialog is current at that
        // moment.
        if (pDuration > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelProgress();
                }
            }, pDuration);
        }
    }

    /**
     * Safe to call repeatedly: it does nothing once the field is null, and it clears the field
     * after cancelling.
     */
    public static void cancelProgress() {
        try {
            if (null != mXiPuProgressDialog) {
                mXiPuProgressDialog.cancel();
                mXiPuProgressDialog = null;
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Compared in lower case, so "Test" and "DEMO" also count. Only setChannel updates mChannel;
     * getChannel does not.
     */
    public static boolean isDebug() {
        return TextUtils.isEmpty(mChannel) || "test".equals(mChannel.toLowerCase()) || "demo".equals(mChannel.toLowerCase());
    }

    /**
     * Delegates to the middle layer registered on the SYSARO instance.
     */
    public static void obtainConfig(Activity pContext) {
        SYSARO.getInstance().getMiddleRelative().obtainConfig(pContext);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which leaves packageInfo
     * null and gives false.
     */
    public static boolean isInstallByPackageName(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = SYSARO.getInstance().getRootActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Fills the "_channel_" placeholder of the login-failure text. A missing, empty or
     * non-positive logWay uses the account's display name; otherwise the name of that login way
     * from the app config is used, so the config must be set.
     */
    public static String getUserEntityExpired(UserEntity pUserEntity) {
        AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(pUserEntity.getLoginWay());

        Activity activity = SYSARO.getInstance().getRootActivity();
        String template = SOCommonUtil.S(activity, SOCommonUtil.getRes4Str(activity, "ft_tip_login_failure"));
        Map<String, String> args = new HashMap<String, String>();
        if (loginWayType.getLogWay() == null || loginWayType.getLogWay().length() <= 0 || Integer.valueOf(loginWayType.getLogWay()).intValue() <= 0) {
            args.put("_channel_", pUserEntity.getShowName());
        } else {
            args.put("_channel_", getAppConfigEntity().getLoginWay(loginWayType).getName());
        }

        return SOStringUtil.stringFormat(template, args);
    }

    /**
     * Same template as getUserEntityExpired, but here a type without a positive logWay names the
     * guest string for LOGIN_GUEST and leaves "_channel_" empty for any other type.
     */
    public static String getLoginWayExpired(AppConfigEntity.LoginWayType pLoginWayType) {
        Activity activity = SYSARO.getInstance().getRootActivity();
        String template = SOCommonUtil.S(activity, SOCommonUtil.getRes4Str(activity, "ft_tip_login_failure"));
        Map<String, String> args = new HashMap<String, String>();
        if (pLoginWayType.getLogWay() == null || pLoginWayType.getLogWay().length() <= 0 || Integer.valueOf(pLoginWayType.getLogWay()).intValue() <= 0) {
            if (AppConfigEntity.LoginWayType.LOGIN_GUEST.equals(pLoginWayType)) {
                args.put("_channel_", SOCommonUtil.S(activity, "ft_guest"));
            } else {
                args.put("_channel_", "");
            }

        } else {
            args.put("_channel_", pLoginWayType.getLoginName());
        }

        return SOStringUtil.stringFormat(template, args);
    }

    /**
     * With no account it goes straight to the login switch. Otherwise it shows the failure toast
     * first, then chooses between re-entering credentials and switching login.
     */
    public static void loginFailure(UserEntity pUserEntity) {
        Activity activity = SYSARO.getInstance().getRootActivity();
        if (null == pUserEntity) {
            SYSARO.getInstance().switchLogin(activity);
            return;
        }

        String tip = getUserEntityExpired(pUserEntity);
        AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(pUserEntity.getLoginWay());

        SOToastUtil.toastShow(activity, tip);

        // 第三方就直接切换
        // 通行证方式，直接跳转再次启动登录页面
        if (FTUtil.isPassPortAccountLogin(pUserEntity)) {
            LoginActivity loginActivity = ActivityCollector.getActivity(LoginActivity.class);

            if (null != loginActivity && loginActivity.getBaseRelativeByViewName("AGAIN_LOGIN_VIEW") != null) {
                JsonObject result = Json.object();

                // Only LOGIN_PASS and LOGIN_EMAIL prefill the account; any other passport type
                // passes "{}" to the account view.
                if (loginWayType.equals(AppConfigEntity.LoginWayType.LOGIN_PASS)) {
                    result.add("account", pUserEntity.getUsername());
                    result.add("type", "LOGIN_PASS");
                } else if (loginWayType.equals(AppConfigEntity.LoginWayType.LOGIN_EMAIL)) {
                    result.add("account", pUserEntity.getEmail());
                    result.add("type", "LOGIN_EMAIL");
                }

                loginActivity.switchRelative(loginActivity.mCurrentViewName, "ACCOUNT_LOGIN_VIEW", true, result.toString());
            } else {
                SYSARO.getInstance().switchLogin(activity);
            }
        } else {
            SYSARO.getInstance().switchLogin(activity);
        }
    }

    /**
     * 获取内部分渠道
     *
     * @param pContext
     * @return
     */
    public static String getChannel(Context pContext) {
        // Reads the stored channel and returns "" when none is stored or there is no context.
        if (!SOCommonUtil.hasContext(pContext)) {
            return "";
        }

        return SP.getString(pContext, "kwd_info", "ft_channel", "");
    }

    /**
     * 设置内部分渠道
     *
     * @param pContext
     */
    public static void setChannel(Context pContext, String pChannel) {
        // An empty channel is ignored. A non-empty one updates both the in-memory value used by
        // isDebug and the stored value read by getChannel.
        if (!SOCommonUtil.hasContext(pContext) || TextUtils.isEmpty(pChannel)) {
            return;
        }
        FTUtil.mChannel = pChannel;
        SP.putString(pContext, "kwd_info", "ft_channel", pChannel);
    }

    /**
     * Null until setAppConfigEntity runs. getZoneAgreeVersion, getUserEntityExpired and
     * uploadRoleInfoToServer dereference it without checks.
     */
    public static AppConfigEntity mAppConfigEntity = null;

    public static AppConfigEntity getAppConfigEntity() {
        return mAppConfigEntity;
    }

    public static void setAppConfigEntity(AppConfigEntity pAppConfigEntity) {
        mAppConfigEntity = pAppConfigEntity;
    }

    /**
     * Returns false after showing pTips when there is no network, and true otherwise.
     */
    public static boolean isNetworkAvailableToTips(Activity pContext, String pTips) {
        if (!SONetworkUtil.isNetworkAvailable(pContext)) {
            SOToastUtil.toastShow(pContext, SOCommonUtil.S(pContext, pTips));

            return false;
        }

        return true;
    }

    /**
     * 获取RE_YUN渠道号
     *
     * @return
     */
    public static String getChannelId() {
        // Resolved once and cached. A missing key makes Bundle.get return null, which
        // String.valueOf turns into the text "null"; an exception leaves the field null, so the
        // next call retries.
        if (null == mChannelId) {
            try {
                Activity context = SYSARO.getInstance().getRootActivity();
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                mChannelId = String.valueOf(appInfo.metaData.get("RE_YUN_CHANNEL"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null == mChannel) {
                    mChannel = "0";
                }
            }
        }

        return mChannelId;
    }

    public static void uploadRoleInfoToServer() {
        // The app config is read before the user and role checks, so it must be set even for calls
        // that end up sending nothing.
        JsonObject params = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
        params.set("game", mAppConfigEntity.nickname);

        UserEntity userEntity = FTUtil.getUserEntity();
        // Without a current user or role the method returns without sending anything.
        if (null == userEntity) {
            return;
        }
        RoleEntity roleEntity = userEntity.getRoleEntity();

        if (null == roleEntity) {
            return;
        }

        // A null or empty role level is sent as "1".
        String level = null != roleEntity.getRolelevel() && !roleEntity.getRolelevel().isEmpty() ? roleEntity.getRolelevel() : "1";
        params.set("server", roleEntity.getServername());
        params.set("role_name", roleEntity.getRolename());
        params.set("level", level);
        params.set("game_app_id", getAppId());
        params.set("server_id", roleEntity.getServerid());
        params.set("role_id", roleEntity.getRoleid());
        SORequestParams requestParams = new SORequestParams(URLConf.AccountURL.SET_GAME_ROLE, params);
        SOHttpConnection.post(SYSARO.getInstance().getRootActivity(), requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "upload role info to server success....");
                // 采用打点方式，测试反馈
                int errcode = Json.parse(result).asObject().getInt("errcode", -1);
                JsonObject jsonObject = Json.object();
                jsonObject.set("errcode", errcode);
                DotEventSend.customEvent(Json.object()
                        .set("event_id", "url_" + URLConf.AccountURL.SET_GAME_ROLE.getBaseUrl())
                        .add("event_content", jsonObject.toString())
                        .toString());
            }

            @Override
            public void onHttpError(Throwable pThrowable, boolean pIsOnCallback) {
                // HTTP and code errors are only logged, and the upload is not retried.
                Log.i(TAG, "upload role info to server http error....");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException pCodeErrorException) {
                Log.i(TAG, "upload role info to server code error....");
            }
        });
    }
    /**
     * Sent as the "platform" field of every common request.
     */
    public static String getPlatform() {
        return "android";
    }
}
