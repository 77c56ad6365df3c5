/*
 * Declares the entry points a game calls on the SDK. These cover setup with a result callback,
 * login, switching and binding accounts, and role reporting. It also covers looking up login and
 * pay callbacks by config type, forwarding activity lifecycle events, reading anti-cheat report
 * data, and sending analytics events. Other SDK code reads its contexts through getRootActivity
 * and getApplication; SOStringUtil, for example, loads string resources from the root activity.
 */
package com.sysaro.msdk;

import android.app.Activity;
import android.content.Intent;

import com.sysaro.msdk.callback.BaseLoginCallBack;
import com.sysaro.msdk.callback.BasePayCallBack;
import com.sysaro.msdk.callback.SYSAROCallback;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.RoleEntity;

/**
 * The SDK facade's operations (implemented by BFTSDK, used through SYSARO.getInstance()).
 */
public interface IFTSDK {

    void init(Activity activity, SYSAROCallback callback);

    void login(Activity activity);

    void switchLogin(Activity activity);

    /**
     * The type passed in is the app config's login way type, so each configured way can map to its
     * own callback.
     */
    BaseLoginCallBack getBaseLoginCallBack(AppConfigEntity.LoginWayType loginType);

    BasePayCallBack getBaseGetPayCallBack(AppConfigEntity.PayType payType);

    void createRole(Activity activity, RoleEntity role);

    void loginRole(Activity activity, RoleEntity role);

    void upgradeRole(Activity activity, RoleEntity role);

    void setGameRole(RoleEntity roleEntity);

    /**
     * The on* methods mirror the host Activity's lifecycle and take the activity the event came
     * from.
     */
    void onCreate(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    // 反作弊
    String AnoSDKGetReportData2();

    String AnoSDKGetReportData();

    void AnoSDKIoctl(int cmd, String params);

    /**
     * Sets the login flag that the implementation keeps.
     */
    void setLogin(boolean isLogin);

    SYSAROCallback getCallback();

    Activity getRootActivity();

    FTApplication getApplication();

    void share(String params);

    void activate(Activity activity);

    void thirdInit();

    void userAgreementPass();

    void adjustEvent(String eventToken);

    void bindAccount(Activity activity, int loginType, String guestLoginData);

    void gameBindSuccess();

    void appstoreReview();

    int getSysaRoVersion();

    boolean isGoogle();

    void firebaseEvent(String event, String params);

    void facebookEvent(String eventName, String params);
}
