/*
 * Connects a Google Play billing helper to the SDK's game callback. It fetches product prices,
 * opens a purchase only after the server has created an order, and has the server verify each
 * purchase before it reports payment success. Each purchase is stored as a PayEntry in a
 * synchronized list that is persisted as JSON in shared preferences. The isConsume and isCallGame
 * flags record whether Play consumed the purchase and whether the game was told about it, and
 * entries with both flags set get pruned. Billing events arrive through the
 * OnGoogleBillingListener overrides, and payGoogle first runs checkProduct so that pending entries
 * are replayed before a new purchase can start.
 */
package com.sysaro.msdk.thirdSdk.googlePay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEvent;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AppConfigEntity;
import com.sysaro.msdk.entity.PayEntry;
import com.sysaro.msdk.entity.Way;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.PayUtils;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.toast.SOToastUtil;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;
import com.tjbaobao.gitee.billing.OnGoogleBillingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class GooglePayManager extends OnGoogleBillingListener {
    /**
     * Null when the Play Store check failed at construction and again after onDestroy.
     * queryProducts, finishTransaction, payGoogle, queryPurchases and querySubPurchases return
     * early in that state.
     */
    private GoogleBillingUtil googleBillingUtil;
    /**
     * Created lazily by getInstance with no locking, and reset to null by onDestroy so that the
     * next getInstance builds a fresh manager.
     */
    public static GooglePayManager instance;
    /**
     * Captured from the SDK root activity when the object is built, before the constructor body
     * runs. A later change of root activity is not picked up here.
     */
    private Activity mActivity = SYSARO.getInstance().getRootActivity();
    /**
     * Holds every known purchase, keyed in practice by purchaseToken. In-memory changes to an
     * entry's flags are lost on restart unless savePayEntrys is called afterwards.
     */
    public List<PayEntry> payEntries;

    /**
     * Together with preMillis this debounces payGoogle: a second request for the same productId
     * within 2000 ms is dropped.
     */
    private String preProductId; //上一次接收到的产品id
    private long preMillis;//上次时间


    public void setPayInfo() {
        // Reads key "ft_pay_entry" from preference file "pay_info". This replaces the whole
        // in-memory list, so any unsaved entries are discarded.
        String paySP = SP.getString(SYSARO.getInstance().getRootActivity(), "pay_info", "ft_pay_entry", "");
        if (TextUtils.isEmpty(paySP)) {
            payEntries = Collections.synchronizedList(new ArrayList<>());
        } else {
            // Wrapped as synchronized so each single get/add/remove is atomic; the index-based
            // loops elsewhere are not locked as a whole.
            payEntries = Collections.synchronizedList(JSON.parseArray(paySP, PayEntry.class));
        }
    }

    public void deleteCompetePayEntry(){
        if(payEntries == null){
            return;
        }
        int size = payEntries.size();
        if(size == 0){
            return;
        }
        // Walks backwards so that removing index i does not shift entries that are still to be
        // visited. For flags [(1,1),(0,0),(1,1)], indexes 2 and 0 are removed and one entry
        // remains.
        for(int i = size-1; i >= 0; i--){
            PayEntry payEntry = payEntries.get(i);
            if(payEntry.isConsume == 1&&payEntry.isCallGame==1){
                payEntries.remove(i);
            }
        }
        // Persists at once, so pruned entries do not come back on the next setPayInfo.
        savePayEntrys();
    }

    //添加本地充值sp对象
    public void addPayEntry(PayEntry payEntry) {
        // Deduplicates by purchaseToken. When the token is already present, the existing entry and
        // its flags are kept unchanged, so a re-delivered purchase cannot reset isCallGame. This
        // overload does not save; the caller must.
        if (payEntries == null) {
            payEntries = Collections.synchronizedList(new ArrayList<>());
        }
        int size = payEntries.size();
        boolean has = false;
        for (int i = size - 1; i >= 0; i--) {
            PayEntry payEntry1 = payEntries.get(i);
            if (payEntry1.purchaseToken.equals(payEntry.purchaseToken)) {
                has = true;
                break;
            }
        }
        if (!has) {
            payEntries.add(payEntry);
        }
    }

    //添加本地充值sp对象
    public void addPayEntry(Purchase purchase) {
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        PayEntry payEntry1 = new PayEntry();
        payEntry1.orderId = accountIdentifiers.getObfuscatedAccountId();
        payEntry1.out_trade_no = accountIdentifiers.getObfuscatedProfileId();
        // Only the first product of the purchase is recorded.
        payEntry1.productId = purchase.getProducts().get(0);
        payEntry1.purchaseToken = purchase.getPurchaseToken();
        // New entries start with both flags at 0; the server verification success and
        // onConsumeSuccess move them to 1.
        payEntry1.isConsume = 0;
        payEntry1.isCallGame = 0;
        addPayEntry(payEntry1);
        savePayEntrys();
    }

    /**
     * Removes every fully completed entry except the one holding purchaseToken, which stays until
     * a later prune. It does not save; onConsumeSuccess saves right after calling it.
     */
    public void delOtherPayEntry(String purchaseToken) {
        if (payEntries.size() > 0) {
            for (int i = payEntries.size() - 1; i >= 0; i--) {
                PayEntry payEntry1 = payEntries.get(i);
                if (!payEntry1.purchaseToken.equals(purchaseToken)) {
                    if (payEntry1.isConsume == 1&&payEntry1.isCallGame==1) {
                        payEntries.remove(payEntry1);
                    }
                }
            }
        }
    }

    //删除无需的支付对象
    public void delPayEntryByPurchaseToken(String purchaseToken) {
        // Removes only the newest matching entry (it breaks after the first hit from the end) and
        // does not save.
        if(payEntries ==null) return;
        int size = payEntries.size();
        if(size == 0){ return;}
        for(int i = size -1; i>=0; i--){
            PayEntry payEntry = payEntries.get(i);
            if(payEntry.purchaseToken.equals(purchaseToken)){
                payEntries.remove(i);
                break;
            }
        }
    }

    //删除未消耗的需的支付对象
    public boolean delNoConsumePayEntry() {
        // Removes every entry not yet consumed and returns true if at least one was removed.
        // Nothing is saved here; checkProduct saves afterwards.
        if(payEntries == null) return false;
        int size = payEntries.size();
        boolean has = false;
        if(size > 0){
            for(int i = size -1; i>=0; i--){
                PayEntry payEntry = payEntries.get(i);
                if(payEntry.isConsume == 0){
                    has = true;
                    payEntries.remove(i);
                }
            }
        }
        return has;
    }

    /**
     * Returns the live list element, so callers that change its flags change the stored entry and
     * must call savePayEntrys to persist that change.
     */
    public PayEntry getPayEntryByPurchaseToken(String purchaseToken){
        if(payEntries != null){
            if(payEntries.size()>0){
                for(int i = payEntries.size()-1; i>=0; i--){
                    PayEntry payEntry = payEntries.get(i);
                    if(payEntry.purchaseToken.equals(purchaseToken)){
                        return payEntry;
                    }
                }
            }
        }
        return null;
    }


    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    private GooglePayManager() {
        // Without the Play Store, payEntries and googleBillingUtil both stay null and every
        // billing call becomes a no-op or a toast.
        if (!isGooglePlayInstalled()) return;
        setPayInfo();
        deleteCompetePayEntry();
        // Stored entries are loaded and pruned before the billing helper is built with this object
        // as listener, so callbacks that arrive during setup can find their entries.
        googleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(mActivity,this).build(mActivity);
    }

    @Override
    public void onSetupSuccess(boolean isSubscriptionSupported) {
        // Only reports an analytics event; the subscription-support flag is not used.
        customEvent(DotEvent.GOOGLE_PAY_SETUP_SUCCESS.getEventId(), DotEvent.GOOGLE_PAY_SETUP_SUCCESS.getEventContent());
    }

    @Override
    public boolean onRecheck(String tag, Purchase purchase, boolean sync, boolean isSubs) {
        // Only completed purchases are reported and verified; pending ones return false.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            JsonObject jsonObject = Json.object();
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            // Sends the same ids that addPayEntry records to analytics, so the event can be
            // matched to the stored entry.
            jsonObject.add("productId", purchase.getProducts().get(0)).add("orderId", accountIdentifiers.getObfuscatedAccountId()).add("out_trade_no", accountIdentifiers.getObfuscatedProfileId());
            customEvent(DotEvent.GOOGLE_PAY_GOOGLE_ONRECHECK.getEventId(), jsonObject.toString());
            sendPurchase(purchase, isSubs);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPurchaseItemAlreadyOwned() {
        // Triggers a fresh in-app purchase query so that the already-owned purchase is delivered
        // again through the listener.
        googleBillingUtil.queryPurchasesInApp(mActivity);
        customEvent(DotEvent.GOOGLE_PAY_OWNER_ITERM.getEventId(), DotEvent.GOOGLE_PAY_OWNER_ITERM.getEventContent());
    }

    @Override
    public void onQuerySuccess(String creat, List<SkuDetails> productDetails, boolean isSub) {
        JsonArray products = Json.array().asArray();
        if (productDetails != null && productDetails.size() > 0) {
            JsonObject productJsonObject;
            // Indexes from 1 and reads element i-1, so every element of the list is visited once,
            // in list order; null elements are skipped.
            for (int i = 1; i <= productDetails.toArray().length; i++) {
                SkuDetails productDetail = (SkuDetails) productDetails.toArray()[i - 1];
                if (productDetail != null) {
                    String currencyCode = productDetail.getPriceCurrencyCode();
                    // The symbol and country are derived from the ISO currency code alone, not
                    // from the device locale.
                    String currencySymbol    = PayUtils.getCurrencySymbol(currencyCode);
                    String countryCode = PayUtils.getCountryCode(currencyCode);
                    String formattedPrice = productDetail.getPrice();

                    // Only digits, '-' and '.' survive, e.g. "$1,234.56" → "1234.56".
                    // Grouping marks go, and a decimal comma becomes a point.
                    String price= formattedPrice.replaceAll("[^\\d-\\.,]", "").replaceAll("[.,](?=\\d{3}(\\D|$))", "").replace(',', '.');
                    productJsonObject = Json.object()
                            .add("productId", productDetail.getSku())
                            .add("introductoryPrice", productDetail.getIntroductoryPrice())
                            .add("price", price)
                            .add("currencyCode", currencyCode)
                            .add("countryCode", countryCode)
                            .add("currencySymbol", currencySymbol)
                            .add("displayPrice", productDetail.getPrice());
                    products.add(productJsonObject);
                }
            }
            // Every non-empty query is reported as "success", even when all of its elements were
            // null and the products array is empty.
            JsonObject product = Json.object().add("state", "success")
                    .add("products", products).add("type", "products");
            // querySuccess fires only for a non-empty list; a null or empty list produces no
            // callback.
            SYSARO.getInstance().getCallback().querySuccess(product.toString());
        }
    }

    @Override
    public void onQueryProductDetailSuccess(String creat, List<ProductDetails> productDetails, boolean isSub) {
        // Same output shape as onQuerySuccess, built from the newer ProductDetails. Only the
        // "inapp" and "subs" types produce entries; any other type is skipped.
        JsonArray products = Json.array().asArray();
        if (productDetails != null && productDetails.size() > 0) {
            JsonObject productJsonObject;
            for (int i = 1; i <= productDetails.toArray().length; i++) {
                ProductDetails productDetail = (ProductDetails) productDetails.toArray()[i - 1];
                if (productDetail != null) {

                    if (productDetail.getProductType().equals("inapp")) {
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetail.getOneTimePurchaseOfferDetails();

                        // Assumes an "inapp" product carries one-time offer details.
                        String currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                        String currencySymbol    = PayUtils.getCurrencySymbol(currencyCode);
                        String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                        String countryCode = PayUtils.getCountryCode(currencyCode);
                        // Grouping marks go, and a decimal comma becomes a point.
                        String price= formattedPrice.replaceAll("[^\\d-\\.,]", "").replaceAll("[.,](?=\\d{3}(\\D|$))", "").replace(',', '.');
                        productJsonObject = Json.object()
                                .add("productId", productDetail.getProductId())
                                .add("introductoryPrice", formattedPrice)
                                .add("price", price)
                                .add("currencyCode", currencyCode)
                                .add("countryCode", countryCode)
                                .add("currencySymbol", currencySymbol)
                                .add("displayPrice", formattedPrice)
                                .add("productType","inapp");
                        products.add(productJsonObject);

                    } else if (productDetail.getProductType().equals("subs")) {

                        // Subscriptions with no offers, or whose first offer has no pricing
                        // phases, add nothing to the array.
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetail.getSubscriptionOfferDetails();

                        if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                            // 获取第一个订阅选项
                            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);

                            // 获取价格阶段列表
                            List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();

                            if (!pricingPhaseList.isEmpty()) {
                                // 获取第一个价格阶段
                                ProductDetails.PricingPhase firstPricingPhase = pricingPhaseList.get(0);

                                // 获取价格和货币信息
                                String formattedPrice = firstPricingPhase.getFormattedPrice();
                                String currencyCode = firstPricingPhase.getPriceCurrencyCode();
                                String currencySymbol    = PayUtils.getCurrencySymbol(currencyCode);
                                String countryCode = PayUtils.getCountryCode(currencyCode);
                                // Grouping marks go, and a decimal comma becomes a point.
                                String price= formattedPrice.replaceAll("[^\\d-\\.,]", "").replaceAll("[.,](?=\\d{3}(\\D|$))", "").replace(',', '.');
                                productJsonObject = Json.object()
                                        .add("productId", productDetail.getProductId())
                                        .add("price", price)
                                        .add("currencyCode", currencyCode)
                                        .add("countryCode", countryCode)
                                        .add("displayPrice", formattedPrice)
                                        .add("currencySymbol", currencySymbol)
                                        .add("productId", productDetail.getProductId())
                                        .add("productType","subs");
                                products.add(productJsonObject);
                            }
                        }
                    }
                }
            }
            JsonObject product = Json.object().add("state", "success")
                    .add("products", products).add("type", "products");
            // Fires only when the incoming list was non-empty.
            SYSARO.getInstance().getCallback().querySuccess(product.toString());
        }
    }

    @Override
    public void onPurchaseCancel(String tag, List<Purchase> purchases) {
        // The game always hears about the cancel, with the helper's tag as code, whether or not
        // purchases came with it.
        JsonObject object = Json.object().add("state", "canceled").add("type", GoogleBillingUtil.Google_Pay).add("code", tag);
        SYSARO.getInstance().getCallback().payCancel(object.toString());
        customEvent(DotEvent.GOOGLE_PAY_CANCEL.getEventId(), tag);
        if (purchases != null && purchases.size()>0){
            Purchase purchase = purchases.get(0);
            JsonObject paramsObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
            paramsObject.set("out_trade_no", purchase.getAccountIdentifiers().getObfuscatedProfileId())
                    .set("reason", "player google pay cancel");
            SORequestParams params = new SORequestParams(URLConf.PayURL.PAY_CLOSE, paramsObject);

            SOHttpConnection.post(SYSARO.getInstance().getRootActivity(), params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("GooglePayManager", "player google pay cancel success");
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {

                }

                @Override
                public void onHttpError(Throwable e, boolean isOnCallback) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public boolean onPurchaseSuccess(Purchase purchase, boolean isSubs) {
        // Purchases in any state other than PURCHASED are left alone and false is returned.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return false;
        sendPurchase(purchase, isSubs);
        return true;
    }

    /**
     * Records the purchase, then has the server verify it by out_trade_no (the obfuscated profile
     * id) and token; paySuccess follows once. true from the listener lets the wrapper consume it.
     */
    private void sendPurchase(Purchase purchase, boolean isSubs) {
        // The entry must exist before the server reply arrives, because the reply looks it up by
        // token and uses isCallGame to stop a second paySuccess for the same purchase.
        addPayEntry(purchase);
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        if (isSubs) {
            paySubsGoogleRequest(purchase.getProducts().get(0), purchase.getPurchaseToken(), ids.getObfuscatedProfileId(), ids.getObfuscatedAccountId());
        } else {
            payGoogleRequest(purchase.getProducts().get(0), purchase.getPurchaseToken(), ids.getObfuscatedProfileId(), ids.getObfuscatedAccountId());
        }
    }

    /**
     * Asks the server to verify an in-app purchase. It is called for new purchases and replayed by
     * checkProduct and makeNoCallGame. Network and code errors are ignored; only a later replay
     * retries.
     */
    public void payGoogleRequest(String productId, String purchaseToken, String out_trade_no, String orderId) {
        JsonObject params = FTUtil.getCommonParams(mActivity);
        params.set("out_trade_no", out_trade_no)
                .set("purchase_token", purchaseToken);
        SORequestParams soRequestParams = new SORequestParams(URLConf.PayURL.PAY_GOOGLE_RETURN, params);
        SOHttpConnection.post(mActivity, soRequestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = Json.parse(result).asObject();
                // A missing errcode reads as -1. Both 0 and 2 count as verified; any other value
                // silently ends the flow.
                int errcode = jsonObject.getInt("errcode", -1);
                if (errcode != 0 && errcode != 2) {//支付失败
                    return;
                }
                JsonObject object = Json.object().add("state", GoogleBillingUtil.Google_Success).add("type", GoogleBillingUtil.Google_Pay);
                object.add("purchaseToken", purchaseToken)
                        .add("productId", productId)
                        .add("orderId", orderId);
                PayEntry payEntry = getPayEntryByPurchaseToken(purchaseToken);
                String result2 = object.toString();
                // With an entry whose isCallGame is 0, the game is notified once and the flag is
                // saved. With isCallGame already 1, no callback is made. With no entry, paySuccess
                // fires on every successful reply.
                if(payEntry != null){
                    if(payEntry.isCallGame == 0) {
                        SYSARO.getInstance().getCallback().paySuccess(result2);
                        payEntry.isCallGame = 1;
                        savePayEntrys();
                    }
                }else{
                    SYSARO.getInstance().getCallback().paySuccess(result2);
                }
                // The analytics event is sent even when the game callback was skipped as a
                // duplicate.
                customEvent(DotEvent.GOOGLE_PAY_GOOGLE_RETURN.getEventId(), result2);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {

            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as payGoogleRequest against the subscription endpoint.
     */
    public void paySubsGoogleRequest(String productId, String purchaseToken, String out_trade_no, String orderId) {
        JsonObject params = FTUtil.getCommonParams(mActivity);
        params.set("out_trade_no", out_trade_no)
              .set("purchase_token", purchaseToken);
        SORequestParams soRequestParams = new SORequestParams(URLConf.PayURL.GOOGLE_SUBSCRIPTION_RETURN, params);
        SOHttpConnection.post(mActivity, soRequestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = Json.parse(result).asObject();
                int errcode = jsonObject.getInt("errcode", -1);
                if (errcode != 0 && errcode != 2) {//支付失败
                    return;
                }
                JsonObject object = Json.object().add("state", GoogleBillingUtil.Google_Success).add("type", GoogleBillingUtil.Google_Pay);
                object.add("purchaseToken", purchaseToken)
                        .add("productId", productId)
                        .add("orderId", orderId);
                PayEntry payEntry = getPayEntryByPurchaseToken(purchaseToken);
                String result2 = object.toString();
                if(payEntry!= null){
                    if(payEntry.isCallGame == 0) {
                        SYSARO.getInstance().getCallback().paySuccess(result2);
                        payEntry.isCallGame = 1;
                        // The subscription entry is also marked consumed, so deleteCompetePayEntry
                        // and delOtherPayEntry can prune it without an onConsumeSuccess, and
                        // checkProduct will not treat it as unconsumed.
                        payEntry.isConsume = 1;
                        savePayEntrys();
                    }
                }else{
                    SYSARO.getInstance().getCallback().paySuccess(result2);
                }
                customEvent(DotEvent.GOOGLE_PAY_GOOGLE_RETURN.getEventId(), result2);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {

            }

            @Override
            public void onHttpError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onAcknowledgePurchaseSuccess(boolean isReplacePurchase) {

    }

    @Override
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int response, boolean isSubs) {
        // payFailure reaches the game only for purchase-stage failures and only when the SDK runs
        // as a game. Every failure is still sent to analytics with its response code and tag.
        if(tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE)){
            JsonObject object = Json.object().add("state", "fail").add("type", GoogleBillingUtil.Google_Pay);
            if (SYSARO.getInstance().isGame()) {
                SYSARO.getInstance().getCallback().payFailure(object.toString());
            }
        }
        JsonObject object = Json.object();
        object.add("responseCode", response).add("tag", tag.toString());
        customEvent(DotEvent.GOOGLE_PAY_ERROR.getEventId(), object.toString());
    }

    @Override
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int response, boolean isSubs, String purchaseToken) {
        // A null token becomes "" so the equals comparisons and the JSON field do not fail.
        if(purchaseToken==null){ purchaseToken ="";}
        // In Play Billing, code 8 is ITEM_NOT_OWNED. The stored entry for that token is dropped
        // and saved, and no payFailure is sent in that case, even for a purchase-stage failure.
        if(response == 8){
            delPayEntryByPurchaseToken(purchaseToken);
            savePayEntrys();
        }else if(tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE)){
            JsonObject object = Json.object().add("state", "fail").add("type", GoogleBillingUtil.Google_Pay);
            if (SYSARO.getInstance().isGame()) {
                SYSARO.getInstance().getCallback().payFailure(object.toString());
            }
        }
        JsonObject object = Json.object();
        object.add("purchaseToken", purchaseToken).add("responseCode", response).add("tag", tag.toString());
        customEvent(DotEvent.GOOGLE_PAY_ERROR.getEventId(), object.toString());
    }


    @Override
    public void onConsumeSuccess(String purchaseToken, boolean isSub) {
        // Unknown tokens are ignored.
        PayEntry payEntry = getPayEntryByPurchaseToken(purchaseToken);
        if (payEntry != null) {
            // Only the first consume callback for an entry acts. Repeats find isConsume already 1
            // and do nothing, which keeps the analytics event from being duplicated.
            if (payEntry.isConsume == 0) {
                payEntry.isConsume = 1;
                // Completed entries for other tokens are pruned here, while this entry stays until
                // a later prune even if it is now complete.
                delOtherPayEntry(purchaseToken);
                savePayEntrys();
                JsonObject jsonObject = Json.object();
                jsonObject.add("orderId", payEntry.orderId).add("productId", payEntry.productId).add("out_trade_no", payEntry.out_trade_no);
                customEvent(DotEvent.GOOGLE_PAY_CONSUME_SUCCESS.getEventId(), jsonObject.toString());
            }
        }
    }

    /**
     * 查询Google Iap可购买商品数据
     *
     * @param productsFromJsonArray e.g. ["com.test.product1","com.test.product2"]
     */
    public void queryProducts(String productsFromJsonArray) {
        // The Play Store check comes before the null check, so a missing store shows a toast
        // instead of failing silently.
        if (!isGooglePlayInstalled()) {
            SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity,"ft_first_install_google_shop"));
            return;
        }
        if (googleBillingUtil == null) return;
        // Input must be a JSON array of strings; any other shape makes the parse or asString
        // throw.
        JsonArray products = Json.parse(productsFromJsonArray).asArray();
        List<String> subList = new ArrayList<>();
        List<String> iapList = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String product = products.get(i).asString();
            String pattern = ".*\\.sub\\..*";//判斷是否匹配sub
            // Ids containing ".sub." are sent as subscriptions, e.g. "com.game.sub.month".
            // Everything else, e.g. "com.game.gem100", is queried as in-app.
            if(Pattern.matches(pattern, product)){
                subList.add(product);
            }else{
                iapList.add(product);
            }
        }
        String[] iaps = new String[iapList.size()];
        iapList.toArray(iaps);
        String[] subs = new String[subList.size()];
        subList.toArray(subs);
        googleBillingUtil.setSkus(iaps,subs);
        // Results come back through onQuerySuccess or onQueryProductDetailSuccess.
        googleBillingUtil.queryInventoryInApp(mActivity);
    }

    /**
     * 消耗单子
     */
    public void finishTransaction(String purchaseToken) {
        if (!isGooglePlayInstalled()) {
            SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity,"ft_first_install_google_shop"));
            return;
        }
        if (googleBillingUtil == null) return;
        // The outcome arrives through onConsumeSuccess, or through onFail when it fails.
        googleBillingUtil.consumeAsyncInApp(mActivity, purchaseToken);
    }

    /**
     * Events are sent only when an app config exists and its paymentEvent switch is nonzero;
     * otherwise nothing is logged or sent.
     */
    public static void customEvent(String eventId, String eventContent) {
        AppConfigEntity appConfigEntity = FTUtil.getAppConfigEntity();
        if (appConfigEntity == null) return;
        if (appConfigEntity.paymentEvent == 0) return;
        Log.d("eventId =>", eventId);
        Log.d("event_content =>", eventContent);
        JsonObject jsonObject = Json.object();
        jsonObject.add("event_id", eventId).add("event_content", eventContent);
        DotEventSend.customEvent(jsonObject.toString());
    }

    /**
     * 保存PayEntrys
     */
    public void savePayEntrys() {
        if(payEntries==null) return;
        // The whole list is serialized each time and overwrites the stored value.
        String json = JSON.toJSONString(payEntries);
        SP.putString(SYSARO.getInstance().getRootActivity(), "pay_info", "ft_pay_entry", json);
    }

    //删除非消耗单
    // 消耗未回调的定单
    public boolean checkProduct(){
        // Gate run before each purchase. It returns true, which aborts payGoogle, when an
        // unconsumed entry exists, after clearing such entries and re-querying inventory so that
        // Play can deliver them again.
        if(payEntries == null) return false;
        int size = payEntries.size();
        if (size == 0) return false;
        boolean hasNoConsume = false;
        for (int i = size - 1; i >= 0; i--) {
            PayEntry payEntry = payEntries.get(i);
            // Scanning newest to oldest, the first unconsumed entry stops the scan. Older entries
            // are then not retried in this call.
            if(payEntry.isConsume == 0){//检测到未消耗
                hasNoConsume = true;
                break;
            }
            if (payEntry != null) {
                if (payEntry.isCallGame == 0) {//消耗未回调的定单
                    // Consumed but unreported entries are re-verified while times is 0 to 3, four
                    // attempts in all. When times reaches 4, the entry is removed instead. The
                    // requests are asynchronous, so isCallGame changes only later.
                    if (payEntry.times <= 3) {
                        payEntry.times++;
                        payGoogleRequest(payEntry.productId, payEntry.purchaseToken, payEntry.out_trade_no, payEntry.orderId);
                    }else{
                        delPayEntryByPurchaseToken(payEntry.purchaseToken);
                    }


                }
            }

        }
        if(hasNoConsume){
            delNoConsumePayEntry();
            queryPurchases();
        }
        // Saves even when nothing changed, so the incremented times counters persist.
        savePayEntrys();
        return hasNoConsume;
    }

    /**
     * 支付
     */
    public void payGoogle(String payStr) {
        if (googleBillingUtil == null) return;
        if (!isGooglePlayInstalled()) {
            SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity,"ft_first_install_google_shop"));
            return;
        }

        // Everything from parsing the request to launching billing runs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Missing fields fall back to defaults: empty strings, 0 for amount and review,
                // and "0" for productName.
                JsonObject gameJson = Json.parse(payStr).asObject();
                String productId = gameJson.getString("productId", "");
                String orderId = gameJson.getString("orderId", ""); // 用户缓存的透传信息
                String server_name = gameJson.getString("server_name", "");
                String server_id = gameJson.getString("server_id", "");
                String role_id = gameJson.getString("role_id", "");
                String role_name = gameJson.getString("role_name", "");
                String role_level = gameJson.getString("role_level", "");
                int amount = gameJson.getInt("amount", 0);
                int review = gameJson.getInt("review", 0);
                String productName = gameJson.getString("productName", "0");
                Way payWay = FTUtil.getAppConfigEntity() == null ? null : FTUtil.getAppConfigEntity().getPayWay(AppConfigEntity.PayType.PAY_WAY_GOOGLE);

                // Pending or unconsumed purchases block a new purchase. The debounce below is not
                // touched in that case.
                if (checkProduct()) {
                    return;
                }

                String pattern = ".*\\.sub\\..*";//判斷是否匹配sub
                String payType;
                // Products whose id contains ".sub." are always subscriptions. Otherwise the
                // game's payType is used, and any value other than "consumer" later goes to
                // purchaseSubs.
                if(Pattern.matches(pattern, productId)){
                    payType = "subs";
                }else{
                    payType = gameJson.getString("payType", "consumer");
                }

                // Example: requests for the same product at 1000 ms and 2500 ms leave a 1500 ms
                // gap, below 2000, so the second is dropped; a request at 3100 ms would proceed. A
                // different productId is never debounced.
                if (preProductId != null && productId.equals(preProductId) && (System.currentTimeMillis() - preMillis) < 2000) {
                    return;
                }
                preProductId = productId;
                preMillis = System.currentTimeMillis();

                if (payWay == null) {
                    SOToastUtil.toastShow(SYSARO.getInstance().getRootActivity(),"请配置google充值方式");
                    return;
                }
                // The configured pay-way id must be numeric, or Integer.valueOf throws.
                int pay_way_id = Integer.valueOf(payWay.getId());
                JsonObject params = FTUtil.getCommonParams(mActivity);
                params.set("product_id", productId)
                        .set("product_subject", productName)
                        .set("amount", amount)
                        .set("pay_way_id", pay_way_id)
                        .set("server_id", server_id)
                        .set("server_name", server_name)
                        .set("role_id", role_id)
                        .set("role_name", role_name)
                        .set("role_level", role_level)
                        .set("review", review)
                        .set("callback", orderId);// 支持客户端透传callback字段参数
                SORequestParams soRequestParams = new SORequestParams(URLConf.PayURL.PAY_GOOGLE_ORDER, params);
                SOHttpConnection.post(mActivity, soRequestParams, new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObject = Json.parse(result).asObject();
                        int errcode = jsonObject.getInt("errcode", -1);
                        // Only errcode 0 opens the billing flow; any other reply ends the purchase
                        // with no callback to the game.
                        if (errcode == 0) {
                            JsonObject data = jsonObject.get("data").asObject();
                            String out_trade_no = data.getString("out_trade_no", "");
                            googleBillingUtil.setObfuscatedAccountId(orderId);
                            googleBillingUtil.setObfuscatedProfileId(out_trade_no);
                            if(payType.equals("consumer")) {
                                googleBillingUtil.purchaseInApp(mActivity, productId, orderId, out_trade_no);
                            }else{
                                googleBillingUtil.purchaseSubs(mActivity, productId, orderId, out_trade_no);
                            }
                        }
                    }
                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {

                    }

                    @Override
                    public void onHttpError(Throwable e, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });

    }

    // 回调未完成
    public boolean makeNoCallGame() {
        // Re-sends verification for every entry that was consumed but not reported, and returns
        // whether any was found. Unlike checkProduct it has no limit on times and does not save.
        if(payEntries == null) return false;
        int size = payEntries.size();
        if (size == 0) return false;
        boolean has = false;
        for (int i = size - 1; i >= 0; i--) {
            PayEntry payEntry = payEntries.get(i);
            if(payEntry.isCallGame == 0&&payEntry.isConsume==1){//未回调生成回调
                payGoogleRequest(payEntry.productId,payEntry.purchaseToken,payEntry.out_trade_no,payEntry.orderId);
                payEntry.times++;
                has = true;
            }
        }
        return has;
    }

    /**
     * 查询库存
     */
    public void queryPurchases() {
        if (googleBillingUtil == null) return;
        if (!isGooglePlayInstalled()) {
            SOToastUtil.toastShow(mActivity, SOCommonUtil.getRes4Str(mActivity,"ft_first_install_google_shop"));
            return;
        }
        // Both calls are made as separate statements, so unconsumed entries are cleared and
        // unreported ones are replayed even when the first call already returned true.
        boolean has1 = delNoConsumePayEntry(),has2 = makeNoCallGame();
        if(has1 || has2){
            // When local cleanup or replays happened, the query waits 500 ms. The handler binds to
            // the calling thread's Looper, so that thread must have one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    googleBillingUtil.queryPurchasesInApp(SYSARO.getInstance().getRootActivity());
                }
            },500);
        }else {
            googleBillingUtil.queryPurchasesInApp(SYSARO.getInstance().getRootActivity());

        }
    }

    public void querySubPurchases(){
        if (googleBillingUtil == null) return;
        // Unlike queryPurchases, this neither checks the Play Store nor touches the stored
        // entries.
        googleBillingUtil.queryPurchasesSubs(SYSARO.getInstance().getRootActivity());
    }

    public boolean isGooglePlayInstalled() {
        PackageManager packageManager = SYSARO.getInstance().getRootActivity().getApplicationContext().getPackageManager();
        boolean installed = false;
        try {
            // Looks up the Play Store package by name; a missing package lands in the catch and
            // returns false.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending", 1);
            String str = (String) packageInfo.applicationInfo.loadLabel(packageManager);
            // A store whose label is exactly "Market" counts as not installed.
            installed = (str != null && !str.equals("Market"));
        } catch (PackageManager.NameNotFoundException t) {
        }
        return installed;
    }

    public void onDestroy() {
        if(payEntries!=null){
            // Clears memory only; the saved preferences remain, so the next getInstance reloads
            // the entries through setPayInfo and rebuilds the billing helper.
            payEntries.clear();
        }
        payEntries = null;
        instance = null;
        googleBillingUtil = null;
        mActivity = null;
    }
}
