/*
 * Provides the single SDK facade and routes game calls to platform managers. Payments and product
 * queries go to GooglePayManager, analytics events to FireBaseManager and FBManager, and push and
 * account calls to FireBaseCMManager. pay packs its arguments into one JSON string. It then either
 * opens LoginActivity's age-authentication screen carrying that string or hands it straight to
 * Google payment. The instance is created lazily under the class lock.
 */
package com.sysaro.msdk;

import android.app.Activity;
import android.text.TextUtils;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.entity.UserEntity;
import com.sysaro.msdk.thirdSdk.FireBaseCMManager;
import com.sysaro.msdk.thirdSdk.fb.FBManager;
import com.sysaro.msdk.thirdSdk.firebase.FireBaseManager;
import com.sysaro.msdk.thirdSdk.googlePay.GooglePayManager;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.util.FTUtil;

/**
 * The SDK facade: one instance for the process, the one init ran on.
 */
public class SYSARO extends BFTSDK {

    private static SYSARO instance;

    private SYSARO() {
    }

    /**
     * Synchronized, so two threads making the first call together still create only one instance;
     * every later call returns that same object.
     */
    public static synchronized SYSARO getInstance() {
        if (instance == null) {
            instance = new SYSARO();
        }
        return instance;
    }

    public void pay(Activity activity, int amount, String productId, String productName, String gameTradeNo,
                    int forReview, String serverId, String serverName, String roleId, String roleName,
                    String roleLevel, String additionalParams) {
        // The JSON keys differ from the parameter names: gameTradeNo goes under orderId and
        // serverId under server_id. amount and forReview become JSON numbers, and the rest are
        // strings.
        String payStr = Json.object().add("productId", productId).add("orderId", gameTradeNo)
                .add("server_id", serverId).add("server_name", serverName).add("role_id", roleId)
                .add("role_name", roleName).add("role_level", roleLevel).add("amount", amount)
                .add("review", forReview).add("productName", productName)
                .add("additionalParams", additionalParams).toString();
        // JP: a user without a stored birthday goes through the age screens first; they end in
        // payAdditionalParamsCallback.
        UserEntity user = FTUtil.getUserEntity();
        // The config is read twice. A null config, a jp value other than 1, no stored user, or a
        // user whose identity number is non-empty all go straight to payGoogle.
        if (FTUtil.getAppConfigEntity() != null && FTUtil.getAppConfigEntity().getJp() == 1 && user != null && TextUtils.isEmpty(user.getIdentityNo())) {
            // The order JSON travels to the age screen under payStr, with an empty preViewName.
            goToActivityView(LoginActivity.class, Json.object().add("preViewName", "")
                    .add("goToViewName", LoginActivity.ViewKeys.AUTHENTICATION_AGE).add("payStr", payStr));
        } else {
            GooglePayManager.getInstance().payGoogle(payStr);
        }
    }

    @Override
    public void queryProducts(String productIds) {
        GooglePayManager.getInstance().queryProducts(productIds);
    }

    @Override
    public void queryPurchases() {
        GooglePayManager.getInstance().queryPurchases();
    }

    @Override
    public void firebaseEvent(String event, String params) {
        FireBaseManager.getInstance().firebaseEvent(event, params);
    }

    @Override
    public void facebookEvent(String eventName, String params) {
        FBManager.getInstance().facebookEvent(eventName, params);
    }

    @Override
    public void firebaseOpen() {
        // This uses the manager's analytics field directly, so firebaseOpen and firebaseClose
        // switch collection on the same instance.
        FireBaseManager.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void firebaseClose() {
        FireBaseManager.getInstance().mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
    }

    /**
     * Starts the notification permission flow; its outcome arrives through firebaseCallBack.
     */
    public void setPushParam(long accessId, String accessKey, String domain) {
        FireBaseCMManager.Companion.getInstance().setPushParam();
    }

    public void registerPush() {
        FireBaseCMManager.Companion.getInstance().registerPush();
    }

    public void unregisterPush() {
        FireBaseCMManager.Companion.getInstance().unregisterPush();
    }

    public void upsertAccounts(String accountName) {
        FireBaseCMManager.Companion.getInstance().upsertAccounts(accountName);
    }

    public void delAccount(String accountName) {
        FireBaseCMManager.Companion.getInstance().delAccount(accountName);
    }
}
