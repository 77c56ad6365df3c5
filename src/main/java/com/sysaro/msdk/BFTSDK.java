package com.sysaro.msdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sysaro.msdk.callback.AIHelpCallback;
import com.sysaro.msdk.callback.AdjustCallback;
import com.sysaro.msdk.callback.BaseLoginCallBack;
import com.sysaro.msdk.callback.BasePayCallBack;
import com.sysaro.msdk.callback.DownLoadCallBack;
import com.sysaro.msdk.callback.SYSAROCallback;
import com.sysaro.msdk.callback.FirebaseInterface;
import com.sysaro.msdk.conf.RequestPermissionsCallBack;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.constant.ShareType;
import com.sysaro.msdk.custom.view.FTDialog;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.DownloadInfo;
import com.sysaro.msdk.entity.RoleEntity;
import com.sysaro.msdk.entity.ShareListEntity;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.thirdSdk.FireBaseCMManager;
import com.sysaro.msdk.thirdSdk.ace.AceManager;
import com.sysaro.msdk.thirdSdk.af.AppsFlyerSDK;
import com.sysaro.msdk.thirdSdk.apple.AppleLoginManager;
import com.sysaro.msdk.thirdSdk.download.DLHelper;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.googlePay.GoogleLoginManager;
import com.sysaro.msdk.thirdSdk.line.LineManager;
import com.sysaro.msdk.thirdSdk.twitter.TwitterManager;
import com.sysaro.msdk.thirdSdk.unzip.DecompressFile;
import com.sysaro.msdk.thirdSdk.unzip.IProgress;
import com.sysaro.msdk.thirdSdk.yidun.YiDunSDK;
import com.sysaro.msdk.ui.ActivityCollector;
import com.sysaro.msdk.ui.activity.FTBaseActivity;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.ui.relative.main.MainMiddleRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.LocalMgrUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.time.CountTimer;
import com.ixtano.util.time.CountTimerManager;
import com.ixtano.util.toast.SOToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BFTSDK implements IFTSDK, AIHelpCallback, FirebaseInterface, AdjustCallback {

    private SYSAROCallback            mCallback;
    private Activity                 mActivity;
    private MainMiddleRelative mMiddleRelative;
    private List<RequestPermissionsCallBack> requestCallBacks;
    public boolean isLocalConfig;
    private String mObserverName;

    boolean isFirst = false;
    boolean isEnterGameAnimation;
    private boolean isGame;
    private boolean isZM;
    private boolean isCanGame;

    /**
     * One handler per login way and per payment type. A later put for the same key replaces the
     * earlier handler.
     */
    private Map<AppConfigEntity.LoginWayType, BaseLoginCallBack> loginMap = new HashMap<>();

    private Map<AppConfigEntity.PayType, BasePayCallBack> payMap = new HashMap<>();

    @Override
    public void init(Activity activity, SYSAROCallback callback) {
        this.mCallback = callback;
        this.mActivity = activity;
        // This is a snapshot taken at init. activate's success later clears the stored flag, but
        // this field keeps the value read here for the rest of the session.
        isFirst = FTUtil.getIsFirst(activity);
        FTUtil.setSystemLocale();
        setLang(LocalMgrUtils.getLanguage(mActivity));

        CountTimerManager.getInstance();

        YiDunSDK.getInstance();

        //初始化view
        loadMiddleRelative(activity);

        //加载sdk的配置文件
        FTUtil.loadConfig(mActivity);

        //加载本地的配置文件
        loadLocalAppConfig();

        // loadMiddleRelative must run before loadLocalAppConfig, which reads the middle view to
        // parse the config. loadLocalAppConfig must run before the check below, because it sets
        // isLocalConfig.
        activate(activity);
        //获取游戏本地存储的玩家信息
        FTUtil.loadUserList(mActivity);
        //获取游戏的相关服务器配置数据
        if (!isLocalConfig()) {
            // Server config is fetched only when no bundled config was read. That happens on every
            // launch after the first, or on a first launch whose asset file is missing.
            FTUtil.obtainConfig(mActivity);
        }
        DotEventSend.launchGame("");
    }

    public boolean isLocalConfig() {
        return isLocalConfig;
    }

    /**
     * Only on first launch, this reads assets/<appId>.json as the app config and then routes the
     * user-agreement flow from it. A missing asset is caught and isLocalConfig stays false, so
     * init falls back to fetching config from the server.
     */
    public void loadLocalAppConfig() {
        if (!isFirst) { // 不是第一次进入游戏
            return;
        }

        String filePath = FTUtil.getAppId() + ".json";

        BufferedReader reader = null;
        InputStream inputStream = null;

        try {
            inputStream = mActivity.getAssets().open(filePath);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder sb = new StringBuilder();
            String strLine;

            // readLine drops line terminators, so lines are joined with nothing between them. For
            // example, "{" + "\"a\":1" + "}" becomes {"a":1}.
            while ((strLine = reader.readLine()) != null) {
                sb.append(strLine);
            }
            // This is set once the file has been read in full, before the text is parsed.
            isLocalConfig = true;
            JsonObject object = Json.parse(sb.toString()).asObject();
            // This is non-null only because init inflates the middle view before calling this
            // method.
            MainMiddleRelative middleRelative = getMiddleRelative();
            AppConfigEntity appConfig = middleRelative.initConfigData(object);
            FTUtil.setAppConfigEntity(appConfig);
            // A stored agreement version of 0 means no agreement has been accepted on this device,
            // so the agreement download view is opened.
            int version = FTUtil.getAgreementUserVersion(SYSARO.getInstance().getRootActivity());
            if (version == 0) {
                SYSARO.getInstance().getCallback().openAgreement();
                SYSARO.getInstance().goToActivityView(LoginActivity.class, Json.object()
                        .add("preViewName", "")
                        .add("goToViewName", "DOWNLOAD_SECOND_AGREEMENT_VIEW"));
            } else if (!appConfig.IsNewUserAgreement()) {
                SYSARO.getInstance().getCallback().openAgreement();
                SYSARO.getInstance().goToActivityView(LoginActivity.class, Json.object()
                        .add("preViewName", "")
                        .add("goToViewName", "DOWNLOAD_SECOND_AGREEMENT_UPDATE_VIEW"));
            }else {
                SYSARO.getInstance().getCallback().userAgreementPass();
            }

            // Reached on every branch once the config is parsed, so third-party init is triggered
            // whichever agreement view was chosen.
            SYSARO.getInstance().userAgreementPass();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed on its own as well, to cover an open that succeeded before the
            // reader was built.
            try {
                if (null != reader)
                    reader.close();
                if (null != inputStream)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    @Override
    public void login(Activity activity) {
        if (null != mMiddleRelative) {
            mMiddleRelative.login();
        }
    }

    @Override
    public void switchLogin(Activity activity) {
        if (null != mMiddleRelative) {
            mMiddleRelative.switchLogin();
        }
    }

    public Map<AppConfigEntity.LoginWayType, BaseLoginCallBack> getLoginMap() {
        return loginMap;
    }

    public Map<AppConfigEntity.PayType, BasePayCallBack> getPayMap() {
        return payMap;
    }

    /**
     * type 1 means automatic login; any other value means a user-initiated login. An unknown way
     * string or an unregistered handler returns silently.
     */
    public void thirdLogin(String loginWay, int type) {
        AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(loginWay);
        if (loginWayType == null)
            return;

        BaseLoginCallBack baseLoginCallBack = getBaseLoginCallBack(loginWayType);
        if (baseLoginCallBack == null)
            return;

        if (type == 1) {
            baseLoginCallBack.autoLogin(getRootActivity());
        } else {
            baseLoginCallBack.useLogin(getRootActivity());
        }
    }

    @Override
    public BaseLoginCallBack getBaseLoginCallBack(AppConfigEntity.LoginWayType loginType) {
        return getLoginMap().get(loginType);
    }

    @Override
    public BasePayCallBack getBaseGetPayCallBack(AppConfigEntity.PayType payType) {
        return getPayMap().get(payType);
    }

    public void netSDK(
            String roleId,
            String roleName,
            String roleLevel,
            String serverId,
            int vipLevel,
            String serverName) {
        YiDunSDK.getInstance().setRoleInfo(roleId, roleName, roleLevel, serverId, vipLevel, serverName);
    }

    /**
     * A fresh default Configuration resets every setting except the locale, which comes from the
     * saved language. The passed Resources is updated in place and returned.
     */
    public Resources getResources(Activity activity, Resources resources) {
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.setLocale(LocalMgrUtils.getSetLanguageLocale(activity.getApplicationContext()));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Every result goes to every registered callback, so each callback must check its own
     * requestCode. If nothing was ever registered, this does nothing.
     */
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCallBacks == null) {
            return;
        }

        for (RequestPermissionsCallBack item : requestCallBacks) {
            item.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void addRequestPermissionsCallBack(RequestPermissionsCallBack requestCallBack) {
        if (requestCallBacks == null) {
            requestCallBacks = new ArrayList<>();
        }
        // Duplicates are rejected by equals, so a callback is never notified twice for one result.
        if (requestCallBacks.contains(requestCallBack)) {
            return;
        }

        requestCallBacks.add(requestCallBack);
    }

    /**
     * The list is created here only so the checks below have a list. Removing a callback that was
     * never added does nothing.
     */
    public void removeRequestPermissionsCallBack(RequestPermissionsCallBack requestCallBack) {
        if (requestCallBacks == null) {
            requestCallBacks = new ArrayList<>();
        }
        if (requestCallBacks.contains(requestCallBack)) {
            requestCallBacks.remove(requestCallBack);
        }
    }

    @Override
    public void createRole(Activity activity, RoleEntity role) {
        setGameRole(role);
    }

    @Override
    public void loginRole(Activity activity, RoleEntity role) {
        setGameRole(role);
        AceManager.Companion.getInstance().onLogin(role);
    }

    @Override
    public void upgradeRole(Activity activity, RoleEntity role) {
        setGameRole(role);
    }

    @Override
    public void onResume(Activity activity) {
        AceManager.Companion.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        AceManager.Companion.getInstance().onPause();
    }

    public boolean isSupportFB() {
        if (FTUtil.getAppConfigEntity() == null)
            return false;

        return FTUtil.getAppConfigEntity().isSupportFB();
    }

    public boolean isSupportGoogle() {
        if (FTUtil.getAppConfigEntity() == null)
            return false;

        return FTUtil.getAppConfigEntity().isSupportGoogle();
    }

    /**
     * With no listener, confirming ends the process via System.exit(0). Cancel only dismisses, and
     * the dialog can also be dismissed with back.
     */
    private FTDialog.Builder exit(Activity activity, DialogInterface.OnClickListener positiveListener) {
        FTDialog.Builder builder = new FTDialog.Builder(activity);
        builder
                .setMessage(SOCommonUtil.S(activity, "ft_is_exit"))
                .setConfirm(SOCommonUtil.S(activity, "ft_yes"))
                .setCancel(SOCommonUtil.S(activity, "ft_no"))
                .setCancelable(true);

        if (positiveListener == null) {
            builder.setPositiveButton(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
        } else {
            builder.setPositiveButton(positiveListener);
        }

        builder.setNegativeButton(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder;
    }

    /**
     * Results are forwarded only to providers enabled in the loaded config. Before config exists,
     * both checks are false and results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isSupportFB()) {
            FBManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        if (isSupportGoogle()) {
            GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void exitShow(Activity activity, DialogInterface.OnClickListener positiveListener) {
        FTDialog dialog = exit(activity, positiveListener).create();
        dialog.show();
    }

    /**
     * After this, loginMap and payMap are null and mCallback is cleared. getBaseLoginCallBack,
     * getBaseGetPayCallBack and the callback-reporting methods must not be used afterwards.
     */
    @Override
    public void onDestroy(Activity activity) {
        mCallback = null;
        ObserverManager.getInstance().OnDestroy();
        CountTimerManager.getInstance().onDestroy();
        YiDunSDK.getInstance().onDestroy();

        // The static field is checked directly, so FBManager.getInstance() is not called here when
        // no instance was ever set.
        if (FBManager.mFBManager != null) {
            FBManager.getInstance().onDestroy();
        }

        if (loginMap != null) {
            Iterator<Map.Entry<AppConfigEntity.LoginWayType, BaseLoginCallBack>> iterator =
                    loginMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<AppConfigEntity.LoginWayType, BaseLoginCallBack> entry = iterator.next();
                // Every registered handler gets onDestroy before its map is cleared, so a null
                // value in either map would stop the teardown.
                entry.getValue().onDestroy();
            }
            loginMap.clear();
            loginMap = null;
        }

        if (payMap != null) {
            Iterator<Map.Entry<AppConfigEntity.PayType, BasePayCallBack>> iterator = payMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<AppConfigEntity.PayType, BasePayCallBack> entry = iterator.next();
                entry.getValue().onDestroy();
            }
            payMap.clear();
            payMap = null;
        }
    }

    /**
     * Without config nothing happens. A missing user shows a toast and reopens the multi-login
     * view. A flagged user goes through loginFailure, and only a live user reaches
     * gameEnterCallBack.
     */
    public void enterGame() {
        if (FTUtil.getAppConfigEntity() == null)
            return;

        UserEntity user = FTUtil.getUserEntity();
        if (user == null) {
            SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(), SOCommonUtil.getRes4Str(mActivity, "ft_account_already_delete"));
            SYSARO.getInstance().goToActivityView(LoginActivity.class, "", "MUTIL_LOGIN_VIEW");
            return;
        }

        if (user.getIsDelete() > 0) {
            FTUtil.loginFailure(user);
            return;
        }

        gameEnterCallBack();
    }

    /**
     * The APP_QUERY timer doubles as a logout guard. If it is already paused, a logout or kick-out
     * has already been reported since the last enterGame, so this returns without calling the
     * callback again. If no such timer exists there is no guard, and every call reports.
     */
    public void logoutGame() {
        CountTimer appQueryTimer = CountTimerManager.getInstance().getCountTimerByName("APP_QUERY");
        if (appQueryTimer != null) {
            if (appQueryTimer.isPaused()) {
                return;
            } else {
                appQueryTimer.setPaused(true);
            }
        }

        setGame(false);
        //退出游戏
        UserEntity user = FTUtil.getUserEntity();
        if (user != null && !FTUtil.isPassPortAccountLogin(user)) {//通行证登陆不需要退出
            // isDelete 2 marks the account as logged out. enterGame and showGameCenter treat any
            // value above 0 as not logged in until a new login resets it.
            user.setIsDelete(2);
            FTUtil.saveUserEntityList(mActivity, user);
            int loginType = user.getLoginType();
            if (loginType == AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE.getLoginType()) {
                GoogleLoginManager.getInstance().logoutGoogle();//退出google登陆
            } else if (loginType == AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE.getLoginType()) {
                AppleLoginManager.getInstance().logoutApple();//退出苹果登陆
            } else if (loginType == AppConfigEntity.LoginWayType.LOGIN_WAY_FB.getLoginType()) {
                FBManager.getInstance().fbLogout();//退出FB登陆
            } else if (loginType == AppConfigEntity.LoginWayType.LOGIN_WAY_LINE.getLoginType()) {
                LineManager.getInstance().lineLogout();//退出Line登陆
            }
        }

        JsonObject jsonObject = Json.object();
        jsonObject
                .add("type", "logout")
                .add("state", "success");
        getCallback().logoutSuccess(jsonObject.toString());
    }

    /**
     * Unlike logoutGame, this has no guard and leaves the stored user untouched. It pauses the
     * timer and always reports a logout.
     */
    public void switchGame() {
        CountTimer appQueryTimer = CountTimerManager.getInstance().getCountTimerByName("APP_QUERY");
        if (appQueryTimer != null) {
            appQueryTimer.setPaused(true);
        }
        setGame(false);
        JsonObject jsonObject = Json.object();
        jsonObject
                .add("type", "logout")
                .add("state", "success");
        getCallback().logoutSuccess(jsonObject.toString());
    }

    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean game) {
        isGame = game;
    }

    public boolean isCanGame() {
        return isCanGame;
    }

    public void setCanGame(boolean canGame) {
        isCanGame = canGame;
    }

    /**
     * The role is attached only when a user exists, but the role upload is requested either way.
     */
    @Override
    public void setGameRole(RoleEntity roleEntity) {
        UserEntity userEntity = FTUtil.getUserEntity();
        if (userEntity != null)
            userEntity.setRoleEntity(roleEntity);

        FTUtil.uploadRoleInfoToServer();
    }

    @Override
    public String AnoSDKGetReportData2() {
        return AceManager.Companion.getInstance().AnoSDKGetReportData2();
    }

    @Override
    public String AnoSDKGetReportData() {
        return AceManager.Companion.getInstance().AnoSDKGetReportData();
    }

    @Override
    public void AnoSDKIoctl(int cmd, String params) {
        AceManager.Companion.getInstance().AnoSDKIoctl(cmd, params);
    }

    @Override
    public void setLogin(boolean isLogin) {
        AceManager.Companion.getInstance().setLogin(isLogin);
    }

    @Override
    public SYSAROCallback getCallback() {
        return mCallback;
    }

    @Override
    public Activity getRootActivity() {
        return this.mActivity;
    }

    @Override
    public FTApplication getApplication() {
        return FTApplication.getInstance();
    }

    /**
     * Routing is by numeric type. 50 goes to the Facebook share, 51 to the Facebook gaming share,
     * and any unlisted type is ignored.
     */
    @Override
    public void share(String params) {
        ShareListEntity shareList = JSON.parseObject(params, ShareListEntity.class);
        if (ShareType.FACE_BOOK == shareList.getType()) {
            //Facebook
            FBManager.getInstance().share(shareList);
        } else if (ShareType.FACE_BOOK_GAME == shareList.getType()) {
            //Facebook
            FBManager.getInstance().shareGame(shareList);
        } else if (ShareType.LINE == shareList.getType()) {
            //Line
            LineManager.getInstance().share(shareList);
        } else if (ShareType.INS_FEED_SHARE == shareList.getType()) {
            //INS-Feed
            FBManager.getInstance().insFeedShare(shareList);
        } else if (ShareType.INS_STORY_SHARE == shareList.getType()) {
            //INS-Story
            FBManager.getInstance().insStoryShare(shareList);
        } else if (ShareType.TWITTER_SHARE == shareList.getType()) {
            //推特
            TwitterManager.Companion.getInstance().share(shareList);
        }
    }

    /**
     * Runs only while the stored first-launch flag is set. That flag is cleared only when the
     * server answers with errcode 0 and a "channel" in data, so any other outcome, including no
     * network, leaves it set and activation is retried on the next init.
     */
    @Override
    public void activate(Activity activity) {
        if (!FTUtil.getIsFirst(mActivity)) {
            return;
        }

        if (!SONetworkUtil.isNetworkAvailable(mActivity)) {
            SOToastUtil.toastShow(
                    mActivity, SOCommonUtil.getRes4Str(mActivity, "ft_tip_network"));
            return;
        }

        JsonObject jsonObject = FTUtil.getCommonParams(activity);
        SORequestParams params = new SORequestParams(URLConf.CommonURL.DEVICE_ACTIVATE, jsonObject);
        SOHttpConnection.post(
                activity,
                params,
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObject = Json.parse(result).asObject();
                        // A missing errcode defaults to 0 and counts as success.
                        int errCode = jsonObject.getInt("errcode", 0);
                        if (errCode == 0) {
                            DotEventSend.customEvent(
                                    Json.object()
                                            .set("event_id", URLConf.CommonURL.DEVICE_ACTIVATE.getBaseUrl())
                                            .set("event_content", URLConf.CommonURL.DEVICE_ACTIVATE.getBaseUrl())
                                            .toString());
                            JsonObject data = jsonObject.get("data").asObject();
                            JsonValue jsonValue = data.get("channel");
                            if (jsonValue != null) {
                                String channel = "";
                                if (jsonValue.isNumber()) {
                                    // A numeric channel is stored as text, e.g. 12 becomes "12". A
                                    // channel of any other JSON type gives "", which is not stored.
                                    channel = String.valueOf(jsonValue.asInt());
                                } else if (jsonValue.isString()) {
                                    channel = jsonValue.asString();
                                }
                                FTUtil.setChannel(mActivity, String.valueOf(channel));
                                FTUtil.setIsFirst(mActivity);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onHttpError(Throwable t, boolean ex) {

                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {

                    }
                });
    }

    public String getAppsFlyerId() {
        return AppsFlyerSDK.getInstance().getAppsFlyerUID();
    }

    public void setLang(String lang) {
        LocalMgrUtils.saveLanguage(mActivity, lang);
    }

    public MainMiddleRelative getMiddleRelative() {
        return mMiddleRelative;
    }

    @Override
    public void thirdInit() {

        FBManager.getInstance();
        AppsFlyerSDK.getInstance().initContext();
        AceManager.Companion.getInstance().initEx();
    }

    public void connectCustomer() {
        if (null != mMiddleRelative) {
            mMiddleRelative.connectCustomer();
        }
    }

    @Override
    public void adjustEvent(String eventToken) {

    }

    @Override
    public String getAdjustIds() {
        return "";
    }

    public String getCurrentYDRiskPerceptionData() {
        return "";
    }

    @Override
    public void bindAccount(Activity activity, int loginType, String guestLoginData) {

    }

    /**
     * Needs loaded config and a live user, meaning one whose isDelete is not above 0; otherwise
     * the user gets a please-login toast.
     */
    public void showGameCenter(String type) {
        if (FTUtil.getAppConfigEntity() == null)
            return;

        UserEntity user = FTUtil.getUserEntity();
        if (user == null || user.getIsDelete() > 0) {
            SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity, "ft_please_login"));
            return;
        }

        MainMiddleRelative middleRelative = getMiddleRelative();
        if (middleRelative != null) {
            middleRelative.showGameCenter(type);
        }
    }

    public void handlePreambleCode() {

    }

    @Override
    public void appstoreReview() {

    }

    @Override
    public int getSysaRoVersion() {
        return 6;
    }

    public String getSysaRoVersionName() {
        return "3.1.0";
    }

    @Override
    public boolean isGoogle() {
        return false;
    }

    @Override
    public void firebaseClose() {
    }

    @Override
    public void firebaseEvent(String event, String params) {

    }

    @Override
    public void facebookEvent(String eventName, String params) {

    }

    @Override
    public void firebaseOpen() {
    }

    public String getObserverName() {
        return "LOGIN_STEP_COMPLETE_EVENT";
    }

    /**
     * Inflated with attachToRoot false so the root's layout params apply, initialised, then added
     * to the content view. The activity must already have its content view.
     */
    public void loadMiddleRelative(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        int res4Lay = SOCommonUtil.getRes4Lay(activity, "ft_main_middle_layer");
        MainMiddleRelative middleRelative = (MainMiddleRelative) LayoutInflater.from(activity).inflate(res4Lay, rootView, false);
        middleRelative.init(activity);
        rootView.addView(middleRelative);
        mMiddleRelative = middleRelative;
    }

    public BaseRelative GetMiddleRelative() {
        return mMiddleRelative;
    }

    public void trackAppsFlyerEvent(String eventName, String eventValues) {
        AppsFlyerSDK.getInstance().trackAppsFlyerEvent(eventName, eventValues);
    }

    /**
     * If the target activity is alive, it switches views in place, and only then is preViewName
     * used. Otherwise a new activity is started with just the target view name. A live target must
     * be an FTBaseActivity or the cast fails.
     */
    public <T extends Activity> void goToActivityView(
            Class<T> activityName, String preViewName, String goToViewName) {
        if (ActivityCollector.isActivityExist(activityName)) {
            FTBaseActivity baseActivity = (FTBaseActivity) ActivityCollector.getActivity(activityName);
            baseActivity.switchRelative(preViewName, goToViewName);
        } else {
            Intent intent = new Intent(mActivity, activityName);
            intent.putExtra("viewName", goToViewName);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Missing keys default to "". The whole JSON goes along as "content" on both paths.
     */
    public <T extends Activity> void goToActivityView(Class<T> activityName, JsonObject jsonObject) {
        boolean exist = ActivityCollector.isActivityExist(activityName);
        String preViewName = jsonObject.getString("preViewName", "");
        String goToViewName = jsonObject.getString("goToViewName", "");
        if (exist) {
            FTBaseActivity baseActivity = (FTBaseActivity) ActivityCollector.getActivity(activityName);
            baseActivity.switchRelative(preViewName, goToViewName, jsonObject.toString());
        } else {
            Intent intent = new Intent(mActivity, activityName);
            intent.putExtra("viewName", goToViewName);
            intent.putExtra("content", jsonObject.toString());
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void updateElexUserInfo(JsonObject json) {
    }

    @Override
    public void onRestart(Activity activity) {
        if (FireBaseCMManager.Companion.getInstance().isBack()) {
            FireBaseCMManager.Companion.getInstance().backForeground();
        }
    }

    @Override
    public void setPushTokenAndPlatform(String str) {
    }

    @Override
    public void gameBindSuccess() {
    }

    @Override
    public void clickCancelNewAIHelperMessage() {
    }

    @Override
    public void showAllFAQSections(String str) {
    }

    @Override
    public void hasNewMessage(String str) {
    }

    public void openMenuItem(String menuData) {
    }

    public void queryProducts(String productIds) {
    }

    public void queryPurchases() {
    }

    /**
     * A null user still reports loginSuccess, with an empty object "{}".
     */
    public void loginCallBack(UserEntity user) {
        JsonObject jsonObject = Json.object();
        if (user != null) {
            jsonObject
                    .add("sign", user.getSign())
                    .add("type", "login")
                    .add("state", "success")
                    .add("openId", user.getOpenId())
                    .add("idNo", user.getIdentityNo())
                    .add("app_id", FTUtil.getAppId())
                    .add("country_code", FTUtil.mCountry)
                    .add("access_token", user.getAccessToken())
                    .add("timestamp", user.getTimestamp())
                    .add("is_guest", user.getIsGuest())
                    .add("emulatorName", YiDunSDK.getInstance().getEmulatorInfo())
                    .add("isGameCenter", 1)
                    .add("has_realauth", String.valueOf(user.getHasRealAuth()));
        }
        getCallback().loginSuccess(jsonObject.toString());
    }

    /**
     * Nothing is reported when the user is null.
     */
    public void refreshAccountCallBack(UserEntity user) {
        JsonObject jsonObject = Json.object();
        if (user != null) {
            jsonObject
                    .add("sign", user.getSign())
                    .add("type", "refreshAccount")
                    .add("state", "success")
                    .add("openId", user.getOpenId())
                    .add("idNo", user.getIdentityNo())
                    .add("app_id", FTUtil.getAppId())
                    .add("is_guest", user.getIsGuest())
                    .add("access_token", user.getAccessToken())
                    .add("timestamp", user.getTimestamp())
                    .add("isGameCenter", 1)
                    .add("has_realauth", String.valueOf(user.getHasRealAuth()));
            getCallback().refreshAccount(jsonObject.toString());
        }
    }

    /**
     * Nothing is reported when the user is null.
     */
    public void bindAccountCallBack(UserEntity user) {
        JsonObject jsonObject = Json.object();
        if (user != null) {
            jsonObject
                    .add("sign", user.getSign())
                    .add("type", "bindAccount")
                    .add("state", "success")
                    .add("openId", user.getOpenId())
                    .add("idNo", user.getIdentityNo())
                    .add("app_id", FTUtil.getAppId())
                    .add("is_guest", user.getIsGuest())
                    .add("access_token", user.getAccessToken())
                    .add("timestamp", user.getTimestamp())
                    .add("isGameCenter", 1)
                    .add("has_realauth", String.valueOf(user.getHasRealAuth()));
            getCallback().bindAccount(jsonObject.toString());
        }
    }

    public void bindAccountCallBack(UserEntity user, boolean isSuccess, String type) {
        JsonObject jsonObject = Json.object();
        if (user != null) {
            jsonObject
                    .add("sign", user.getSign())
                    .add("type", type)
                    .add("state", isSuccess)
                    .add("openId", user.getOpenId())
                    .add("access_token", user.getAccessToken())
                    .add("is_guest", user.getIsGuest())
                    .add("idNo", user.getIdentityNo())
                    .add("timestamp", user.getTimestamp())
                    .add("isGameCenter", 1)
                    .add("has_realauth", String.valueOf(user.getHasRealAuth()));
        } else {
            jsonObject
                    .add("type", type)
                    .add("state", isSuccess);
        }
    }

    /**
     * Un-pausing APP_QUERY re-arms the guard shared by logoutGame and kickOutGameCallBack.
     * Example: enterGame, then logout is reported and pauses the timer, then a second logout or a
     * kick-out returns silently until the next enterGame.
     */
    public void gameEnterCallBack() {
        setGame(true);
        //开始拉起查询
        CountTimer appQueryTimer = CountTimerManager.getInstance().getCountTimerByName("APP_QUERY");
        if (appQueryTimer != null) {
            appQueryTimer.setPaused(false);
        }
        JsonObject jsonObject = Json.object();
        jsonObject
                .add("type", "enterGame")
                .add("state", "success");
        getCallback().gameEnter(jsonObject.toString());
    }

    /**
     * Shares the APP_QUERY guard with logoutGame, so only the first of a logout or a kick-out
     * after entering the game reaches the callback.
     */
    public void kickOutGameCallBack(String state) {
        CountTimer appQueryTimer = CountTimerManager.getInstance().getCountTimerByName("APP_QUERY");
        if (appQueryTimer != null) {
            if (appQueryTimer.isPaused()) {
                return;
            } else {
                appQueryTimer.setPaused(true);
            }
        }

        JsonObject jsonObject = Json.object();
        jsonObject
                .add("type", "kickOutGame")
                .add("state", state);
        getCallback().kickOutGame(jsonObject.toString());
    }

    public void startDownload(List<DownloadInfo> downloadInfos, DownLoadCallBack downLoadCallBack) {
        DLHelper.Companion.getInstance().startDownload(mActivity, downloadInfos, downLoadCallBack);
    }

    public View.OnClickListener getDownloadClick() {
        return mDownloadClick;
    }

    public View.OnClickListener mDownloadClick;

    public void stopDownload() {
        DLHelper.Companion.getInstance().stopAllDownloadTask();
    }

    /**
     * Logs out of every provider the config enables, whatever the current user signed in with.
     * Config must already be loaded.
     */
    public void logoutAll() {
        AppConfigEntity appConfigEntity = FTUtil.getAppConfigEntity();
        if (appConfigEntity.getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_APPLE) != null) {
            AppleLoginManager.getInstance().logoutApple();//退出苹果登陆
        }

        if (appConfigEntity.getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_FB) != null) {
            FBManager.getInstance().fbLogout();//退出FB登陆
        }

        if (appConfigEntity.getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_GOOGLE) != null) {
            GoogleLoginManager.getInstance().logoutGoogle();//退出google登陆
        }

        if (appConfigEntity.getLoginWay(AppConfigEntity.LoginWayType.LOGIN_WAY_LINE) != null) {
            LineManager.getInstance().lineLogout();//退出Line登陆
        }
    }

    /**
     * The name is appended to "android.settings.", e.g. "WIFI_SETTINGS" gives
     * "android.settings.WIFI_SETTINGS". If no activity handles the action, startActivity throws
     * ActivityNotFoundException.
     */
    public void openSystemSetting(String name) {
        String action = String.format("android.settings.%s", name);
        final Intent intent = new Intent(action);
        getRootActivity().startActivity(intent);
    }

    public static void unCompressZip(String fileName, String path, IProgress decompressFile) {
        DecompressFile.Companion.unZip(fileName, path, decompressFile);
    }

    public boolean isZM() {
        return isZM;
    }

    public void setZM(boolean zm) {
        isZM = zm;
    }

    /**
     * A failing third-party init is reported as an sdk_error event and swallowed, so the agreement
     * flow carries on.
     */
    @Override
    public void userAgreementPass() {
        try{
            SYSARO.getInstance().thirdInit();
        }catch (Exception e){
            DotEventSend.customEvent(Json.object()
                    .set("event_id", "sdk_error")
                    .set("event_content", "third sdk init fail")
                    .toString());
        }
    }
}
