// Stand-in for com.tjbaobao.gitee.billing.OnGoogleBillingListener (the Play Billing wrapper's listener).
// A boolean answer of true from onPurchaseSuccess/onRecheck tells the wrapper to consume (in-app) or
// acknowledge (subscription) the purchase.
package com.tjbaobao.gitee.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class OnGoogleBillingListener {
    public void onSetupSuccess(boolean isSubscriptionSupported) {
    }

    public boolean onRecheck(String tag, Purchase purchase, boolean sync, boolean isSubs) {
        return true;
    }

    public void onPurchaseItemAlreadyOwned() {
    }

    public void onQuerySuccess(String tag, List<SkuDetails> list, boolean isSubs) {
    }

    public void onQueryProductDetailSuccess(String tag, List<ProductDetails> list, boolean isSubs) {
    }

    public void onPurchaseCancel(String tag, List<Purchase> purchases) {
    }

    public boolean onPurchaseSuccess(Purchase purchase, boolean isSubs) {
        return true;
    }

    public void onAcknowledgePurchaseSuccess(boolean isReplacePurchase) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSubs) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSubs, String purchaseToken) {
    }

    public void onConsumeSuccess(String purchaseToken, boolean isSubs) {
    }
}
