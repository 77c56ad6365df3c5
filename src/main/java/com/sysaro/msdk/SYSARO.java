package com.sysaro.msdk;

import android.app.Activity;

import com.sysaro.msdk.thirdSdk.FireBaseCMManager;

/**
 * The SDK facade: one instance for the process, the one init ran on.
 */
public class SYSARO extends BFTSDK {

    private static SYSARO instance;

    private SYSARO() {
    }

    public static synchronized SYSARO getInstance() {
        if (instance == null) {
            instance = new SYSARO();
        }
        return instance;
    }

    public void pay(Activity activity, int amount, String productId, String productName, String gameTradeNo,
                    int forReview, String serverId, String serverName, String roleId, String roleName,
                    String roleLevel, String additionalParams) {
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
